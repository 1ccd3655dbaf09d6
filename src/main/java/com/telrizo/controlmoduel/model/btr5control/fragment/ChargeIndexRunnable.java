/*
 * Checks the charge-select radio button at the index the model reports.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.widget.RadioButton;

class ChargeIndexRunnable implements Runnable {
    final StateListener listener;
    final int index;

    ChargeIndexRunnable(StateListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void run() {
        // getChildAt gives null for an index outside the group, and that index is then ignored. A
        // child that is not a RadioButton throws ClassCastException.
        RadioButton button = (RadioButton)this.listener.fragment.rg_charge_select.getChildAt(this.index);
        if(button != null) {
            button.setChecked(true);
        }

    }
}
