/*
 * Checks the format LED radio button at the given child position, so 1 selects the second child.
 * An out-of-range position gives null from getChildAt and changes nothing.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

import android.widget.RadioButton;

class Eh3FormatLedSelectRunnable implements Runnable {
    final Eh3StateFragmentListener owner;
    final int index;

    Eh3FormatLedSelectRunnable(Eh3StateFragmentListener stateFragment, int position) {
        this.owner = stateFragment;
        this.index = position;
    }

    @Override
    public void run() {
        RadioButton radioButton = (RadioButton) this.owner.fragment.rg_format_led_select.getChildAt(this.index);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }
}
