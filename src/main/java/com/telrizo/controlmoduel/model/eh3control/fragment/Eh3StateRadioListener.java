/*
 * Turns user taps on the format and power LED radio buttons into model mode calls: the first
 * button of each group gives mode 0 and the second gives mode 1.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrizo.controlmoduel.R;

class Eh3StateRadioListener implements RadioGroup.OnCheckedChangeListener {
    final Eh3StateFragment fragment;

    Eh3StateRadioListener(Eh3StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The button is looked up inside the group that raised the change.
        RadioButton radioButton = group.findViewById(checkedId);
        // only react to changes made by the user
        if (!radioButton.isPressed()) {
            return;
        }
        // Any other checked id is ignored.
        if (checkedId == R.id.rb_format_led_1) {
            this.fragment.eh3Model.setFormatLedMode(0);
        } else if (checkedId == R.id.rb_format_led_2) {
            this.fragment.eh3Model.setFormatLedMode(1);
        } else if (checkedId == R.id.rb_power_led_1) {
            this.fragment.eh3Model.setPowerLedMode(0);
        } else if (checkedId == R.id.rb_power_led_2) {
            this.fragment.eh3Model.setPowerLedMode(1);
        }
    }
}
