/*
 * Applies the replay gain choice from a settings dialog when its confirm button is clicked. The
 * switch box turns the feature on or off, and the type box picks album or track gain. While a
 * BLinker request is in progress, the setting is sent to the requester. Otherwise it is applied to
 * the local Eq, saved, shown in the menu text and broadcast to the player service. In both cases
 * the dialog is cancelled afterwards.
 */
package com.telrizo.music.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.eq.Eq;
import com.telrizo.controlmoduel.storage.PreferenceStore;

class ReplayGainClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final SettingMenuFragment fragment;
    final CheckBox switchBox;
    final CheckBox typeBox;

    ReplayGainClickListener(SettingMenuFragment settingMenuFragment, CheckBox checkBox, CheckBox checkBox2, AlertDialog alertDialog) {
        this.fragment = settingMenuFragment;
        this.switchBox = checkBox;
        this.typeBox = checkBox2;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        boolean isChecked = this.switchBox.isChecked();
        // 1 = album gain, 2 = track gain
        int i = this.typeBox.isChecked() ? 1 : 2;
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // Setting 4 receives -1 when the switch is off, or else the gain type. For example,
            // with the switch on and the type box unchecked it sends 2.
            BLinkerControlImpl.getInstant().getbLinkerRequester().setbLinkerSetting(4, !isChecked ? -1 : i);
        } else {
            Eq.getInstance().isReplayGain = isChecked;
            if (isChecked) {
                PreferenceStore.getInstance("replay_gain").putInt("replay_gain_type", i);
                // The type is written before the switch, so both keys are set when the feature is
                // enabled. Turning the feature off keeps the last saved type.
                PreferenceStore.getInstance("replay_gain").putBoolean("SWITCH", true);
                TextView textView = this.fragment.txt_replay_gain;
                int textId;
                if (i == 1) {
                    textId = R.string.replay_gain_album;
                } else {
                    textId = R.string.replay_gain_track;
                }
                textView.setText(this.fragment.getString(textId));
            } else {
                PreferenceStore.getInstance("replay_gain").putBoolean("SWITCH", false);
                this.fragment.txt_replay_gain.setText("OFF");
            }
            Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
            intent.putExtra("flag", 22);
            this.fragment.getActivity().sendBroadcast(intent);
        }
        dialog.cancel();
    }
}
