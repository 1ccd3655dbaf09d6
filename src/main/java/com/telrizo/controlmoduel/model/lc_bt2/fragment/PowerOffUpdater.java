/*
 * Runnable that shows a power-off time on the state fragment's label and slider.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class PowerOffUpdater implements Runnable {
    final Lc_bt2CallbackImpl listener;
    final int level;

    PowerOffUpdater(Lc_bt2CallbackImpl listener, int level) {
        this.listener = listener;
        this.level = level;
    }

    @Override
    public void run() {
        // Level 0 shows "OFF" and 30 shows "30min". The slider position comes from the model's own
        // conversion of the same level.
        listener.fragment.setPowerOffText(level == 0 ? "OFF" : level + "min");
        listener.fragment.sl_q5s_power_off.setProgressValue(listener.fragment.lc_bt2Model.powerOffToProgress(level));
    }
}
