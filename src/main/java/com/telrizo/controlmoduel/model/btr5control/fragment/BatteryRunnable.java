/*
 * Sets the state page's battery label and icon from one reading. StateListener.setBatteryLevel
 * passes it to runOnUiThread.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

class BatteryRunnable implements Runnable {
    final StateListener listener;
    final int percent;
    final int imageIndex;

    BatteryRunnable(StateListener listener, int percent, int imageIndex) {
        this.listener = listener;
        this.percent = percent;
        this.imageIndex = imageIndex;
    }

    @Override
    public void run() {
        this.listener.fragment.tv_battery.setText(this.percent + "%");
        // imageIndex indexes the six-entry batteryImage table directly, so it must be 0 to 5 or an
        // ArrayIndexOutOfBoundsException is thrown.
        this.listener.fragment.iv_battery.setBackgroundResource(Btr5StateFragment.batteryImage[this.imageIndex]);
    }
}
