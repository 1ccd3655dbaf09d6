/*
 * Turns user picks in the fragment's radio groups into model commands, chosen by the checked
 * button's id.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrizo.controlmoduel.R;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    final Btr3kStateFragment fragment;

    RadioCheckListener(Btr3kStateFragment btr3kStateFragment) {
        this.fragment = btr3kStateFragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Checks made by code, such as ChargeSelectRunnable's, are not pressed and return here, so
        // device reports are not echoed back.
        if (!((RadioButton) radioGroup.findViewById(i)).isPressed()) {
            return;
        }
        // The output priority buttons send 0 and 1 in layout order.
        if (i == R.id.rb_output_proity_1) {
            this.fragment.btr3kModel.setOutputPriority(0);
        } else if (i == R.id.rb_output_proity_2) {
            this.fragment.btr3kModel.setOutputPriority(1);
        } else if (i == R.id.rb_charge_select_1) {
            // The charge buttons send values in reverse order: rb_charge_select_1 sends 1 and
            // rb_charge_select_2 sends 0.
            this.fragment.btr3kModel.setChargeSelect(1);
        } else if (i == R.id.rb_charge_select_2) {
            this.fragment.btr3kModel.setChargeSelect(0);
        } else if (i == R.id.rb_DAC) {
            // rb_DAC sends true and rb_DAC_2 sends false, the same split that onDacChanged
            // reports.
            this.fragment.btr3kModel.setDacMode(true);
        } else if (i == R.id.rb_DAC_2) {
            this.fragment.btr3kModel.setDacMode(false);
        }
    }
}
