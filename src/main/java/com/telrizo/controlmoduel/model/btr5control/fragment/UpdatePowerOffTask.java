/*
 * Runnable that shows a power-off minutes value on the state fragment, both as label text and as
 * the sl_q5s_power_off position taken from btr5Model.getPowerOffProgress.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class UpdatePowerOffTask implements Runnable {
    final StateListener listener;

    final int minutes;

    UpdatePowerOffTask(StateListener stateListener, int i) {
        this.listener = stateListener;
        this.minutes = i;
    }

    @Override
    public void run() {
        String str;
        Btr5StateFragment btr5StateFragment = this.listener.fragment;
        // Zero is shown as "OFF", and any other count gets a "min" suffix, so 15 becomes "15min".
        if (this.minutes == 0) {
            str = "OFF";
        } else {
            str = this.minutes + "min";
        }
        btr5StateFragment.setPowerOffText(str);
        this.listener.fragment.sl_q5s_power_off.setProgressValue(this.listener.fragment.btr5Model.getPowerOffProgress(this.minutes));
    }
}
