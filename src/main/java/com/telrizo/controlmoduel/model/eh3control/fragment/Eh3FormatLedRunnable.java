/*
 * Sets the format LED checkbox from a model value without it being sent back, since the fragment
 * ignores unpressed checkbox changes.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

class Eh3FormatLedRunnable implements Runnable {

    final Eh3StateFragmentListener owner;
    final boolean checked;

    Eh3FormatLedRunnable(Eh3StateFragmentListener stateFragment, boolean checked) {
        this.owner = stateFragment;
        this.checked = checked;
    }

    @Override
    public void run() {
        this.owner.fragment.cb_format_led.setChecked(checked);
    }
}
