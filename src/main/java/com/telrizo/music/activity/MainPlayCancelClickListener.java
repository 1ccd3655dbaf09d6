/*
 * Cancels the CustomDialog2 given at construction when clicked, mirroring ListCancelClickListener
 * for the main play screen.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.view.CustomDialog2;

class MainPlayCancelClickListener implements View.OnClickListener {
    final MainPlayActivity activity;
    final CustomDialog2 dialog;

    MainPlayCancelClickListener(MainPlayActivity activity, CustomDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
