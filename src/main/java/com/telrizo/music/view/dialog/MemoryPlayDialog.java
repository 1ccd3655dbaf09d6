/*
 * Setting dialog for memory play, with a master box and two mutually exclusive modes: song (type
 * 0) and position (type 1). While BLinkerControlImpl reports a request in progress, state comes
 * from and goes to its BLinker setting. Otherwise it uses PreferenceStore keys
 * "com.telrizo.music.memoryplay" and "….type". Confirm saves, and both confirm and cancel close
 * the dialog and call onClose.
 */
package com.telrizo.music.view.dialog;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telrizo.music.R;
import com.telrizo.blinker.enity.BLinkerSetting;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.controlmoduel.storage.PreferenceStore;

public class MemoryPlayDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "MemoryPlayDialog";

    private AlertDialog dialog = null;
    private MemoryPlayCallback callback;

    private CheckBox cbMemoryPlay;
    private CheckBox cbMemorySong;
    private CheckBox cbMemoryPosition;


    public void show(FragmentActivity context,MemoryPlayCallback callback){
        if(context == null){
            Log.e(TAG, "showDialog error because context is null !");
            return;
        }
        dialog = new AlertDialog.Builder(context).create();
        // show() precedes setContentView because AlertDialog installs its own layout when shown;
        // the view lookups below need the replaced content.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.common_roundrect_layout));
        dialog.getWindow().setContentView(R.layout.setting_memory_play_dialog);
        cbMemoryPlay = dialog.findViewById(R.id.cb_memory_play);
        dialog.findViewById(R.id.btn_memory_play_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_memory_play_confirm).setOnClickListener(this);
        cbMemorySong = dialog.findViewById(R.id.cb_memory_song);
        cbMemoryPosition = dialog.findViewById(R.id.cb_memory_position);
        this.callback = callback;
        initState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Programmatic setChecked calls, from here, initState or setMemoryState, are filtered out
        // by this check, so the boxes can update each other without looping.
        if (!buttonView.isPressed()){
            return;
        }
        if (buttonView.getId() == R.id.cb_memory_play){
            cbMemoryPlay.setChecked(isChecked);
            // The stored mode is re-read so turning memory play back on restores it. Example:
            // stored type 0 and the box checked gives song on and position off. Unchecking clears
            // and disables both mode boxes.
            int type = PreferenceStore.getInstance("setting").getInt("com.telrizo.music.memoryplay.type", 1);
            cbMemorySong.setChecked(isChecked && type == 0);
            cbMemoryPosition.setChecked(isChecked && type == 1);
            cbMemorySong.setEnabled(isChecked);
            cbMemoryPosition.setEnabled(isChecked);
        }else if (buttonView.getId() == R.id.cb_memory_song){
            // Checking one mode unchecks the other, and unchecking one checks the other.
            cbMemoryPosition.setChecked(!isChecked);
        }else if (buttonView.getId() == R.id.cb_memory_position){
            cbMemorySong.setChecked(!isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_memory_play_confirm){
            if (cbMemoryPlay != null && ((!BLinkerControlImpl.getInstant().isRequesting()))){
                PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.memoryplay", cbMemoryPlay.isChecked());
            }
            // The mode is stored only when memory play is checked, so turning it off keeps the
            // saved mode. Song checked stores 0; otherwise 1 is stored.
            if (cbMemorySong != null && cbMemoryPlay.isChecked() && ((!BLinkerControlImpl.getInstant().isRequesting()))){
                PreferenceStore.getInstance("setting").putInt("com.telrizo.music.memoryplay.type", cbMemorySong.isChecked() ? 0 : 1);
            }
            if (BLinkerControlImpl.getInstant().isRequesting()){
                // Only the chosen mode is sent, as true. With memory play off no mode is sent, so
                // the saved one stays.
                BLinkerControlImpl.getInstant().getbLinkerRequester().setbLinkerSetting(cbMemoryPlay.getId(),cbMemoryPlay.isChecked());
                if (cbMemorySong.isChecked()){
                    BLinkerControlImpl.getInstant().getbLinkerRequester().setbLinkerSetting(cbMemorySong.getId(),true);
                }else if (cbMemoryPlay.isChecked()){
                    BLinkerControlImpl.getInstant().getbLinkerRequester().setbLinkerSetting(cbMemoryPosition.getId(),true);
                }
            }
            // Closing only when dialog is still set means a repeated click after closing neither
            // cancels again nor calls onClose twice.
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
                if (callback != null){
                    callback.onClose();
                }
            }
        }else {
            // Any other click, the cancel button, closes without saving.
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
                if (callback != null){
                    callback.onClose();
                }
            }
        }
    }

    private void initState(){
        boolean memoryPlay = false;
        int type = 0;
        // Defaults differ by source: the BLinker path keeps false and type 0 when its setting is
        // null, while local storage defaults to false and type 1.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerSetting bLinkerSetting = BLinkerControlImpl.getInstant().getbLinkerRequester().getbLinkerSetting();
            if (bLinkerSetting != null) {
                memoryPlay = bLinkerSetting.isMemoryPlay();
                type = bLinkerSetting.getMemoryType();
            }
        } else {
            memoryPlay = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.memoryplay", false);
            type = PreferenceStore.getInstance("setting").getInt("com.telrizo.music.memoryplay.type", 1);
        }
        cbMemoryPlay.setChecked(memoryPlay);
        cbMemorySong.setChecked(memoryPlay && type == 0);
        cbMemoryPosition.setChecked(memoryPlay && type == 1);
        cbMemorySong.setEnabled(memoryPlay);
        cbMemoryPosition.setEnabled(memoryPlay);
        // Listeners are attached only after the initial checks and enabled states are set.
        cbMemoryPlay.setOnCheckedChangeListener(this);
        cbMemorySong.setOnCheckedChangeListener(this);
        cbMemoryPosition.setOnCheckedChangeListener(this);
    }

    /**
     * Updates the boxes while the dialog is open; does nothing after it closes. These changes are
     * not pressed, so the listener ignores them, and the enabled states stay as they were.
     */
    public void setMemoryState( boolean memoryPlay,int type){
        if (dialog != null) {
            cbMemoryPlay.setChecked(memoryPlay);
            cbMemorySong.setChecked(memoryPlay && type == 0);
            cbMemoryPosition.setChecked(memoryPlay && type == 1);
        }
    }

    /**
     * onClose is called after the dialog is cancelled, by either button.
     */
    public interface MemoryPlayCallback{
        void onClose();
    }
}
