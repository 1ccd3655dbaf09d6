/*
 * On click, sends message 268435457 to the main play activity's handler and then cancels the
 * dialog; the handler processes the message from its queue rather than inside this call.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.view.CustomDialog2;

class MainPlayDialogClickListener implements View.OnClickListener {
    final MainPlayActivity activity;
    final CustomDialog2 dialog;

    MainPlayDialogClickListener(MainPlayActivity activity, CustomDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.mHandler.obtainMessage(268435457).sendToTarget();
        dialog.cancel();
    }
}
