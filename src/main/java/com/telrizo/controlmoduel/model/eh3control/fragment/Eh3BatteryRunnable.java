/*
 * Shows a battery percentage and its level image in the state fragment's views; it touches views,
 * so it must run on the UI thread.
 */
package com.telrizo.controlmoduel.model.eh3control.fragment;

class Eh3BatteryRunnable implements Runnable {
    final Eh3StateFragmentListener owner;
    final int batteryLevel;
    final int imageIndex;

    Eh3BatteryRunnable(Eh3StateFragmentListener eh3StateFragmentListener, int decodeBattery, int battery) {
        this.owner = eh3StateFragmentListener;
        this.batteryLevel = decodeBattery;
        this.imageIndex = battery;
    }

    @Override
    public void run() {
        this.owner.fragment.tv_battery.setText(this.batteryLevel + "%");
        // imageIndex must be 0 to 5 to fit batteryImage.
        this.owner.fragment.iv_battery.setBackgroundResource(Eh3StateFragment.batteryImage[this.imageIndex]);
    }
}
