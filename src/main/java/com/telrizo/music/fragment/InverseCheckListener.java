/*
 * Keeps a partner checkbox in the opposite state, so checking this box unchecks the partner and
 * unchecking it checks the partner. The setChecked call also fires any listener attached to the
 * partner.
 */
package com.telrizo.music.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class InverseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CheckBox checkBox;
    final SettingMenuFragment fragment;

    InverseCheckListener(SettingMenuFragment settingMenuFragment, CheckBox checkBox) {
        this.fragment = settingMenuFragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.checkBox.setChecked(!isChecked);
    }
}
