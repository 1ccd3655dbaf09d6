/*
 * Adapts a DialogInterface.OnClickListener to a view click for CustomDialog2 buttons.
 */
package com.telrizo.music.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class DialogPositiveClickListener implements android.view.View.OnClickListener{

    final  CustomDialog2.DialogBuilder builder;
    final  DialogInterface.OnClickListener listener;
    final Dialog dialog;

    DialogPositiveClickListener(CustomDialog2.DialogBuilder dialogBuilder, DialogInterface.OnClickListener onClickListener, Dialog dialog) {
            builder=dialogBuilder;
            listener=onClickListener;
            this.dialog= dialog;

    }

    /**
     * Passes Dialog.BUTTON_POSITIVE as which for every button this is attached to, whether
     * positive, negative or neutral. The dialog is not dismissed here, so the listener must close
     * it if needed.
     */
    public void onClick(View v) {
        listener.onClick(dialog, Dialog.BUTTON_POSITIVE);
    }

}
