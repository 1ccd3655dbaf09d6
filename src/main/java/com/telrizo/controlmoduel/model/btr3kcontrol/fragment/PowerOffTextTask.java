/*
 * Shows the power-off setting on the UI thread: the label reads "OFF" for 0 minutes or, for
 * example, "30min" for 30, and the slider moves to the progress the model derives from the
 * minutes.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class PowerOffTextTask implements Runnable {
    final FragmentModelListener listener;
    final int minutes;

    PowerOffTextTask(FragmentModelListener modelListener, int i) {
        this.listener = modelListener;
        this.minutes = i;
    }

    @Override
    public void run() {
        Btr3kStateFragment btr3kStateFragment = this.listener.fragment;
        String str = this.minutes == 0 ? "OFF" : this.minutes + "min";
        btr3kStateFragment.setPowerOffText(str);
        this.listener.fragment.sl_q5s_power_off.setProgressValue(this.listener.fragment.btr3kModel.getPowerOffProgress(this.minutes));
    }
}
