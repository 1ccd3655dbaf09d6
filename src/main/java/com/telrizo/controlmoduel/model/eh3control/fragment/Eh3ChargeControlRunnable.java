/*
 * Sets the charge-control checkbox from a model value; because the change is programmatic, the
 * fragment's pressed check keeps it from being sent back.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

class Eh3ChargeControlRunnable implements Runnable {
    final Eh3StateFragmentListener owner;
    final boolean checked;

    Eh3ChargeControlRunnable(Eh3StateFragmentListener fragmentListener, boolean checked) {
        this.owner = fragmentListener;
        this.checked = checked;
    }

    @Override
    public void run() {
        this.owner.fragment.cb_charge_control.setChecked(this.checked);
    }
}
