/*
 * Dialog button handler that runs the navigation activity's checkIsAndroidO and then cancels the
 * dialog, so the check runs while the dialog is still showing.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.view.CustomDialog2;

class NavigationDialogClickListener implements View.OnClickListener {
    final NavigationActivity activity;
    final CustomDialog2 dialog;

    NavigationDialogClickListener(NavigationActivity navigationActivity, CustomDialog2 customDialog2) {
        this.activity = navigationActivity;
        this.dialog = customDialog2;
    }

    @Override
    public void onClick(View v) {
        this.activity.checkIsAndroidO();
        this.dialog.cancel();
    }
}
