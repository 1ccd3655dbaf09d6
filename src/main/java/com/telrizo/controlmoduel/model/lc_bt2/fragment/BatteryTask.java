/*
 * Runnable posted to the UI thread that shows a battery level reported through Lc_bt2CallbackImpl
 * as a percentage and picks the matching battery icon.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class BatteryTask implements Runnable {
    final Lc_bt2CallbackImpl owner;

    /**
     * Shown as-is with a percent sign appended, so 85 is displayed as "85%".
     */
    final int level;
    /**
     * Index into the static Lc_bt2StateFragment.batteryImage array, so it must lie within that
     * array's bounds.
     */
    final int imageIndex;
    BatteryTask(Lc_bt2CallbackImpl owner, int level, int imageIndex) {
        this.owner = owner;
        this.level = level;
        this.imageIndex = imageIndex;
    }

    @Override
    public void run() {
        this.owner.fragment.tv_battery.setText(new StringBuilder().append(this.level).append("%").toString());
        this.owner.fragment.iv_battery.setBackgroundResource(Lc_bt2StateFragment.batteryImage[this.imageIndex]);
    }
}
