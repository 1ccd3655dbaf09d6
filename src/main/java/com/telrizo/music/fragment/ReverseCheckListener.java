package com.telrizo.music.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ReverseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CheckBox checkBox;
    final SettingMenuFragment fragment;

    ReverseCheckListener(SettingMenuFragment settingMenuFragment, CheckBox checkBox) {
        this.fragment = settingMenuFragment;
        this.checkBox = checkBox;
    }

    /**
     * Holds the other box opposite to this one; an unchanged state fires no listener, so a mutual
     * pair stops after one round.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.checkBox.setChecked(!isChecked);
    }
}
