/*
 * Confirm button handler: notifies the dialog's listener when one is set, then dismisses the
 * dialog either way.
 */
package com.telrizo.controlmoduel.model.btr3.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DecodeSelectDialog dialog;

    ConfirmClickListener(DecodeSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }

        dialog.dialog.dismiss();
    }
}
