/*
 * Button listener that only cancels the CustomDialog2 it was built with, closing it without any
 * other action.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.view.CustomDialog2;

class DialogCancelClickListener implements View.OnClickListener {
    final NavigationActivity activity;
    final CustomDialog2 dialog;

    DialogCancelClickListener(NavigationActivity activity, CustomDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
