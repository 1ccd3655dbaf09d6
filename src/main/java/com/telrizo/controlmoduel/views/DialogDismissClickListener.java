/*
 * Closes the dialog when a button with no listener of its own is clicked.
 */
package com.telrizo.controlmoduel.views;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final XfDialog.XfDialogBuilder builder;
    final Dialog dialog;

    DialogDismissClickListener(XfDialog.XfDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // cancel runs any cancel listener set on the dialog as it closes.
        dialog.cancel();
        dialog.dismiss();
    }
}
