/*
 * Runnable posted to the UI thread that mirrors a reported LED state onto the state fragment's
 * checkbox and sets its open or closed label.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import com.telrizo.controlmoduel.R;

class LedControlTask implements Runnable {
    final Lc_bt2CallbackImpl owner;

    final boolean enabled;
    LedControlTask(Lc_bt2CallbackImpl owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.owner.fragment.cb_led_control.setChecked(this.enabled);
        // Uses the same open and closed string resources as the charge-control label.
        this.owner.fragment.setLedValueText(this.owner.fragment.getString(this.enabled ? R.string.state_open : R.string.state_close));
    }
}
