/*
 * Runnable posted to the UI thread that mirrors a reported charge-control state onto the state
 * fragment. It ticks the checkbox, sets the open or closed label, and enables or disables the
 * first two children of the charge-select radio group.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import com.telrizo.controlmoduel.R;

class ChargeControlTask implements Runnable {
    final Lc_bt2CallbackImpl owner;

    final boolean enabled;
    ChargeControlTask(Lc_bt2CallbackImpl owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Setting the checkbox from code keeps it in step with the device state rather than with a
        // user tap.
        this.owner.fragment.cb_charge_control.setChecked(this.enabled);
        // The label text comes from the state_open or state_close string resource, depending on
        // the flag.
        this.owner.fragment.setChargeValueText(this.owner.fragment.getString(this.enabled ? R.string.state_open : R.string.state_close));
        // While charge control is on, the charge selection cannot be changed
        if (this.enabled) {
            (this.owner.fragment.rg_charge_select.getChildAt(0)).setEnabled(false);
            (this.owner.fragment.rg_charge_select.getChildAt(1)).setEnabled(false);
        } else {
            (this.owner.fragment.rg_charge_select.getChildAt(0)).setEnabled(true);
            (this.owner.fragment.rg_charge_select.getChildAt(1)).setEnabled(true);
        }
    }
}
