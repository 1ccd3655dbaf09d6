/*
 * Applies one battery report to the status fragment on the UI thread. The percent becomes the
 * battery text, and the level picks the battery drawable.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

class BatteryRunnable implements Runnable {

    final FragmentModelListener listener;
    final int percent;
    final int level;

    BatteryRunnable(FragmentModelListener fragmentModelListener, int i, int i2) {
        this.listener = fragmentModelListener;
        this.percent = i;
        this.level = i2;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.fragment.tv_battery.setText(this.percent + "%");
        // The level indexes batteryImage, so it must be 0 to 5. For example, level 3 selects
        // icon_battery_60, and level 6 would throw ArrayIndexOutOfBoundsException.
        this.listener.fragment.iv_battery.setBackgroundResource(Btr3kStateFragment.batteryImage[this.level]);
    }
}
