/*
 * Turns user choices in the output-priority and charge-select radio groups into model commands. It
 * ignores check changes made from code, such as those posted by ChargeSelectTask, so a state
 * echoed back from the device is not sent out again.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrizo.controlmoduel.R;

class ChargePriorityListener implements RadioGroup.OnCheckedChangeListener {
    final Lc_bt2StateFragment fragment;

    ChargePriorityListener(Lc_bt2StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        RadioButton rb = radioGroup.findViewById(checkId);
        // Only react to changes made by the user
        if (!rb.isPressed()) return;
        // The output-priority buttons map to 0 and 1 in layout order.
        if (checkId == R.id.rb_output_proity_1) {
            this.fragment.lc_bt2Model.setOutputPriority(0);
            return;
        }
        if (checkId == R.id.rb_output_proity_2) {
            this.fragment.lc_bt2Model.setOutputPriority(1);
            return;
        }
        // The charge-select buttons map the other way round: the first button sends 1 and the
        // second sends 0.
        if (checkId == R.id.rb_charge_select_1) {
            this.fragment.lc_bt2Model.setChargeSelect(1);
            return;
        }
        // Any other checked id sends nothing.
        if (checkId != R.id.rb_charge_select_2) return;
        this.fragment.lc_bt2Model.setChargeSelect(0);
    }
}
