/*
 * Runs needMirageDateBase on the activity. Then, on devices where DeviceManager's isM11Series is
 * true, it opens VehicleModeActivity if the vehicle-mode setting is on or the system property
 * reads 1.
 */
package com.telrizo.music.activity;

import android.content.Intent;
import android.util.Log;

import com.telrizo.music.util.CommonUtil;
import com.telrizo.vehicleMode.ui.VehicleModeActivity;

class VehicleModeLauncher implements Runnable {
    final NavigationActivity activity;

    VehicleModeLauncher(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.needMirageDateBase();
        if (com.telrizo.product.DeviceManager.getInstance().isM11Series()) {
            int i = 0;
            try {
                // A missing or non-numeric property throws, leaving i at 0, so only the stored
                // setting decides.
                i = Integer.valueOf(CommonUtil.getSystemProperties("fiio.run.vehicel.mode"));
                Log.i("NavigationActivity", "system vehicle mode : " + i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (com.telrizo.controlmoduel.storage.PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.vehicle_mode", false) || i == 1) {
                activity.startActivity(new Intent(activity, VehicleModeActivity.class));
            }
        }
    }
}
