/*
 * Re-enables the first two children of rg_charge_select on the UI thread, undoing
 * DisableChargeSelectTask; later children are not touched.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class EnableChargeSelectTask implements Runnable {
    final Btr3kStateFragment fragment;

    EnableChargeSelectTask(Btr3kStateFragment btr3kStateFragment) {
        this.fragment = btr3kStateFragment;
    }

    @Override
    public void run() {
        this.fragment.rg_charge_select.getChildAt(0).setEnabled(true);
        this.fragment.rg_charge_select.getChildAt(1).setEnabled(true);
    }
}
