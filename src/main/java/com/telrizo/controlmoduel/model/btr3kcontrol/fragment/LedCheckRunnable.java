/*
 * Shows a reported LED switch state: it sets cb_led_control and the matching open or close label.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import com.telrizo.controlmoduel.R;

class LedCheckRunnable implements Runnable {

    final FragmentModelListener listener;
    final boolean checked;

    LedCheckRunnable(FragmentModelListener fragmentModelListener, boolean isChecked) {
        this.listener = fragmentModelListener;
        this.checked = isChecked;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The box is checked without a press, so the fragment's onCheckedChanged does not send the
        // state back.
        this.listener.fragment.cb_led_control.setChecked(this.checked);
        this.listener.fragment.setLedValueText(this.listener.fragment.getString(this.checked ? R.string.state_open : R.string.state_close));
    }
}
