/*
 * Passes each non-null play mode from the view model to the activity, which picks the mode's
 * button icon; null updates are skipped.
 */
package com.telrizo.vehicleMode.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class PlayModeObserver implements Observer<Integer> {
    final VehicleModeActivity activity;

    PlayModeObserver(VehicleModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Integer playMode) {
        if (playMode == null) {
            return;
        }
        activity.setPlayMode(playMode);
    }
}
