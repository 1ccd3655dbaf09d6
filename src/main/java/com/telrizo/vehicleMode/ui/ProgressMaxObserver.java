/*
 * Sets the circular progress bar's maximum from each non-null song duration the view model
 * publishes; null values change nothing.
 */
package com.telrizo.vehicleMode.ui;

import android.arch.lifecycle.Observer;

class ProgressMaxObserver implements Observer<Integer> {
    final VehicleModeActivity activity;

    ProgressMaxObserver(VehicleModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer progressMax) {
        if (progressMax == null) {
            return;
        }
        activity.setProgressMax(progressMax);
    }
}
