/*
 * Settings menu click handler that closes the given alert dialog through cancel rather than
 * dismiss, so any cancel listener on the dialog is notified.
 */
package com.telrizo.music.fragment;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    final AlertDialog dialog;
    final SettingMenuFragment fragment;

    DismissDialogListener2(SettingMenuFragment settingMenuFragment, AlertDialog alertDialog) {
        this.fragment = settingMenuFragment;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
