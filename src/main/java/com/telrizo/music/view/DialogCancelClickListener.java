/*
 * Default click handler for a CustomDialog2 button that has no listener of its own.
 */
package com.telrizo.music.view;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements android.view.View.OnClickListener{
    final  CustomDialog2.DialogBuilder builder;
    final  Dialog dialog;

    DialogCancelClickListener(CustomDialog2.DialogBuilder dialogBuilder, Dialog dialog) {
        builder=dialogBuilder;
        this.dialog= dialog;
    }

    /**
     * cancel() runs the dialog's OnCancelListener, so a listener set through setOnCancelListener
     * also hears about this button press.
     */
    public void onClick(View v) {
        dialog.cancel();
        dialog.dismiss();
    }
}
