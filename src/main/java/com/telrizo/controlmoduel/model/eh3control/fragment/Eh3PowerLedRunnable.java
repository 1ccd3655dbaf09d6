/*
 * Sets the power LED checkbox from a model value without it being sent back, since the fragment
 * ignores unpressed checkbox changes.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

class Eh3PowerLedRunnable implements Runnable {
    final Eh3StateFragmentListener owner;
    final boolean checked;

    Eh3PowerLedRunnable(Eh3StateFragmentListener fragmentListener, boolean checked) {
        this.owner = fragmentListener;
        this.checked = checked;
    }

    @Override
    public void run() {
        this.owner.fragment.cb_power_led.setChecked(this.checked);
    }
}
