/*
 * Mirrors a reported charging switch state on the status screen. It sets the check box and its
 * open or close label, and it enables the first two charge source buttons only while charging is
 * off.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import com.telrizo.controlmoduel.R;

class ChargeCheckRunnable implements Runnable {

    final FragmentModelListener listener;
    final boolean checked;

    ChargeCheckRunnable(FragmentModelListener fragmentModelListener, boolean isChecked) {
        this.listener = fragmentModelListener;
        this.checked = isChecked;
    }

    @Override // java.lang.Runnable
    public void run() {
        // setChecked here leaves the box unpressed, so the fragment's onCheckedChanged sees the
        // change but does not send it back.
        this.listener.fragment.cb_charge_control.setChecked(this.checked);
        this.listener.fragment.setChargeValueText(this.listener.fragment.getString(this.checked ? R.string.state_open : R.string.state_close));
        if (this.checked) {
            // Only children 0 and 1 of rg_charge_select are disabled or enabled.
            this.listener.fragment.rg_charge_select.getChildAt(0).setEnabled(false);
            this.listener.fragment.rg_charge_select.getChildAt(1).setEnabled(false);
            return;
        }
        this.listener.fragment.rg_charge_select.getChildAt(0).setEnabled(true);
        this.listener.fragment.rg_charge_select.getChildAt(1).setEnabled(true);
    }
}
