/*
 * Checks the power LED radio button at the given child position, so 0 selects the first child. An
 * out-of-range position gives null from getChildAt and changes nothing.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import android.widget.RadioButton;

class Eh3PowerLedSelectRunnable implements Runnable {
    final Eh3StateFragmentListener owner;
    final int index;

    Eh3PowerLedSelectRunnable(Eh3StateFragmentListener eh3StateFragmentListener, int position) {
        this.owner = eh3StateFragmentListener;
        this.index = position;
    }

    @Override
    public void run() {
        RadioButton radioButton = (RadioButton) this.owner.fragment.rg_power_led_select.getChildAt(this.index);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }
}
