/*
 * Hands each non-null play state to the activity to switch the play/pause button drawable; null
 * updates are ignored.
 */
package com.telrizo.vehicleMode.ui;

import android.arch.lifecycle.Observer;

class PlayStateObserver implements Observer<Integer> {
    final VehicleModeActivity activity;

    PlayStateObserver(VehicleModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer playState) {
        if (playState == null) {
            return;
        }
        activity.setPlayState(playState);
    }
}
