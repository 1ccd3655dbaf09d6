/*
 * Reacts to a checkbox toggle by managing three option checkboxes. When the toggle is checked, all
 * three are enabled and the one matching the saved output type is checked. When it is unchecked,
 * all three are disabled and cleared.
 */
package com.telrizo.music.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class UsbOutputCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CheckBox firstBox;
    final SettingMenuFragment fragment;
    final CheckBox secondBox;
    final CheckBox thirdBox;

    UsbOutputCheckListener(SettingMenuFragment settingMenuFragment, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3) {
        this.fragment = settingMenuFragment;
        this.firstBox = checkBox;
        this.secondBox = checkBox2;
        this.thirdBox = checkBox3;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // The stored type defaults to 1 when unset. A value of 1 selects the first box and 0
            // selects the second, while any other value selects the third, so a stored 2 or 5 both
            // pick the third box.
            int outputType = PreferenceStore.getInstance("usb_output").getInt("usb_output_type", 1);
            if (outputType == 1) {
                this.firstBox.setChecked(true);
                this.secondBox.setChecked(false);
                this.thirdBox.setChecked(false);
            } else if (outputType == 0) {
                this.firstBox.setChecked(false);
                this.secondBox.setChecked(true);
                this.thirdBox.setChecked(false);
            } else {
                this.firstBox.setChecked(false);
                this.secondBox.setChecked(false);
                this.thirdBox.setChecked(true);
            }
            this.firstBox.setEnabled(true);
            this.secondBox.setEnabled(true);
            this.thirdBox.setEnabled(true);
            return;
        }
        // The boxes are disabled first and then cleared, which leaves no option selected.
        this.firstBox.setEnabled(false);
        this.secondBox.setEnabled(false);
        this.thirdBox.setEnabled(false);
        this.firstBox.setChecked(false);
        this.secondBox.setChecked(false);
        this.thirdBox.setChecked(false);
    }
}
