/*
 * Shows a message in a rounded AlertDialog with one confirm button, reusing the dialog until
 * confirm clears it.
 */
package com.telrizo.music.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.telrizo.music.R;

public class LhdcNotifyDialog {

    private static final String TAG = "LhdcNotifyDialog";
    /**
     * Package-visible so LhdcConfirmClickListener can set it to null after closing the dialog.
     */
    AlertDialog dialog = null;
    public void show(Context context,String message){
        if(context == null){
            Log.e(TAG, "showDialog error because context is null !");
            return;
        }
        // An existing dialog is reused, so a second show() before confirm reshows the same dialog
        // with the new message.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.common_roundrect_layout));
        // The content view is set after show() on each call, and the confirm listener is attached
        // again to the freshly set view.
        dialog.getWindow().setContentView(R.layout.setting_lhdc_notify);
        TextView textView = dialog.findViewById(android.support.v4.R.id.text);
        textView.setText(message);
        Button btnConfirm = dialog.findViewById(R.id.btn_lhdc_notify_confirm);

        btnConfirm.setOnClickListener(new LhdcConfirmClickListener(this));
    }
}
