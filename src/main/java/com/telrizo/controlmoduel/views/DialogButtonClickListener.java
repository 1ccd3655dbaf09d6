/*
 * Forwards a button click to a DialogInterface.OnClickListener together with the dialog;
 * XfDialog's setupButton attaches it.
 */
package com.telrizo.controlmoduel.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {

    final XfDialog.XfDialogBuilder builder;
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    DialogButtonClickListener(XfDialog.XfDialogBuilder builder, DialogInterface.OnClickListener listener, Dialog dialog) {
        this.builder = builder;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // which is BUTTON_POSITIVE for every button, and the dialog stays open unless the listener
        // closes it.
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
