/*
 * Forwards non-null loved-state changes from the view model to the activity's love button; null
 * values are ignored.
 */
package com.telrizo.vehicleMode.ui;

import android.arch.lifecycle.Observer;

class LoveObserver implements Observer<Boolean> {
    final VehicleModeActivity activity;

    LoveObserver(VehicleModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean isLove) {
        if (isLove == null) {
            return;
        }
        activity.setSongIsLove(isLove);
    }
}
