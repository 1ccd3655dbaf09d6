/*
 * Applies a charge-control state reported by the model, on the UI thread: it ticks or clears the
 * box and sets the open or closed label.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import com.telrizo.controlmoduel.R;

class ChargeCheckRunnable implements Runnable {
    final StateListener listener;
    final boolean checked;

    ChargeCheckRunnable(StateListener listener, boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public void run() {
        // A box checked from code is not pressed, so the fragment's onCheckedChanged returns early
        // and does not call setChargeControl again.
        this.listener.fragment.cb_charge_control.setChecked(this.checked);
        this.listener.fragment.setChargeValueText(this.listener.fragment.getString(this.checked ? R.string.state_open : R.string.state_close));
    }
}
