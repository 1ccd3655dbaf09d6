/*
 * Runnable that re-enables the first two children of the fragment's charge-select radio group,
 * posted when the charge-control box is pressed off.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class ChargeSelectEnabler implements Runnable {
    final Lc_bt2StateFragment fragment;

    ChargeSelectEnabler(Lc_bt2StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The group must hold at least two children, or getChildAt returns null and setEnabled
        // throws.
        fragment.rg_charge_select.getChildAt(0).setEnabled(true);
        fragment.rg_charge_select.getChildAt(1).setEnabled(true);
    }
}
