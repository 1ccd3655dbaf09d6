/*
 * Disables the first two children of rg_charge_select on the UI thread and leaves any later
 * children untouched; EnableChargeSelectTask reverses it.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class DisableChargeSelectTask implements Runnable {
    final Btr3kStateFragment fragment;

    DisableChargeSelectTask(Btr3kStateFragment btr3kStateFragment) {
        this.fragment = btr3kStateFragment;
    }

    @Override
    public void run() {
        this.fragment.rg_charge_select.getChildAt(0).setEnabled(false);
        this.fragment.rg_charge_select.getChildAt(1).setEnabled(false);
    }
}
