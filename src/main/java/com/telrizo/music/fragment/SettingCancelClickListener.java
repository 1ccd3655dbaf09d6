/*
 * Cancels the settings fragment's alertDialog whenever the view it is attached to is clicked.
 */
package com.telrizo.music.fragment;

import android.view.View;

class SettingCancelClickListener implements View.OnClickListener {
    final SettingMenuFragment fragment;

    SettingCancelClickListener(SettingMenuFragment fmt) {
        this.fragment = fmt;
    }

    @Override
    public void onClick(View v) {
        fragment.alertDialog.cancel();
    }
}
