/*
 * Turns a touched radio button in any of the four state-page groups into one model setter call.
 * The setter is chosen by button id, and the button's position goes in as 0, 1 or 2.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrizo.controlmoduel.R;

class HeadphoneRadioListener implements RadioGroup.OnCheckedChangeListener{
    final Btr5StateFragment fragment;

    HeadphoneRadioListener(Btr5StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only touches count. A check made from code, for example when ChargeIndexRunnable or
        // HeadphoneIndexRunnable selects a button, is not pressed and returns here.
        if(!((RadioButton)group.findViewById(checkedId)).isPressed()) {
            return;
        } else {
            // The headphone buttons map to modes 0 to 2, so rb_hp_3 calls setHeadphoneMode(2), and
            // each other pair maps to 0 and 1. An id not listed does nothing.
            if(checkedId == R.id.rb_hp_1) {
                fragment.btr5Model.setHeadphoneMode(0);
            } else if(checkedId == R.id.rb_hp_2) {
                fragment.btr5Model.setHeadphoneMode(1);
            } else if(checkedId == R.id.rb_hp_3) {
                fragment.btr5Model.setHeadphoneMode(2);
            } else if(checkedId == R.id.rb_output_proity_1) {
                fragment.btr5Model.setOutputPriority(0);
            } else if(checkedId == R.id.rb_output_proity_2) {
                fragment.btr5Model.setOutputPriority(1);
            } else if(checkedId == R.id.rb_charge_select_1) {
                fragment.btr5Model.setChargeSelect(0);
            } else if(checkedId == R.id.rb_charge_select_2) {
                fragment.btr5Model.setChargeSelect(1);
            } else if(checkedId == R.id.rb_menu_option_1) {
                fragment.btr5Model.setMenuOption(0);
            } else if(checkedId == R.id.rb_menu_option_2) {
                fragment.btr5Model.setMenuOption(1);
            }

        }
    }
}
