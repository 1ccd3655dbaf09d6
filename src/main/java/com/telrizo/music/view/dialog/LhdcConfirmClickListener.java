/*
 * Confirm handler for LhdcNotifyDialog: cancels its dialog, then clears the reference so the next
 * show() builds a fresh AlertDialog.
 */
package com.telrizo.music.view.dialog;

import android.view.View;

class LhdcConfirmClickListener implements View.OnClickListener{
   final LhdcNotifyDialog owner;

    LhdcConfirmClickListener(LhdcNotifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.cancel();
        owner.dialog=null;
    }
}
