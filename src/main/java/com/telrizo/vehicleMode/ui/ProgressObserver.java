/*
 * Pushes each non-null playback progress value into the activity's circular progress bar; null
 * values are dropped.
 */
package com.telrizo.vehicleMode.ui;

import android.arch.lifecycle.Observer;

class ProgressObserver implements Observer<Integer> {
    final VehicleModeActivity activity;

    ProgressObserver(VehicleModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer progress) {
        if (progress == null) {
            return;
        }
        activity.setProgressValue(progress);
    }
}
