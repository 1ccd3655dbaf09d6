/*
 * Runs after onCreate on the main thread through the pager's post, registers the activity's
 * LiveData observers, and on its first run applies the saved orientation. Any stored value other
 * than portrait selects landscape; portrait is the default when nothing is stored.
 */
package com.telrizo.vehicleMode.ui;

import android.content.pm.ActivityInfo;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class FirstStartRunnable implements Runnable{
    final VehicleModeActivity activity;

    FirstStartRunnable(VehicleModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.subscribe();
        if (activity.firstStart) {
            activity.firstStart = false;
            int orientation = PreferenceStore.getInstance("setting").getInt("com.telrizo.music.vehicle_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
}
