/*
 * Cancel button handler: notifies the dialog's listener when one is set, then dismisses the dialog
 * either way.
 */
package com.telrizo.controlmoduel.model.btr3.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DecodeSelectDialog dialog;

    CancelClickListener(DecodeSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dialog.dismiss();
    }
}
