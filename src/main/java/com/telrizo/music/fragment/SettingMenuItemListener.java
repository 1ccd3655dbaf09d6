/*
 * Ties a SettingMenuFragment to BaseDialog.DialogCallback and defines no callback methods of its
 * own.
 */
package com.telrizo.music.fragment;

import com.telrizo.music.view.dialog.BaseDialog;

class SettingMenuItemListener implements BaseDialog.DialogCallback {
    final SettingMenuFragment fragment;

    SettingMenuItemListener(SettingMenuFragment ctx) {
        this.fragment = ctx;
    }
}
