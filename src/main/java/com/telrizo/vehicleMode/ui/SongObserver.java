/*
 * A new song moves the pager without animation to the service's index and redraws the blurred
 * background; a null song resets the love button.
 */
package com.telrizo.vehicleMode.ui;

import android.arch.lifecycle.Observer;

import com.telrizo.music.db.bean.Song;

class SongObserver implements Observer<Song> {
    final VehicleModeActivity activity;

    SongObserver(VehicleModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Song newItem) {
        if (newItem != null) {
            if (activity.vp_song_info != null) {
                // curPos now matches the service index, so the activity's idle check does not call
                // play again.
                activity.vp_song_info.setCurrentItem(activity.curPos = activity.vehicleViewModel.getSongIndex(), false);
            }
            //绑定新封面
            activity.notifyBackgroundChange(newItem);
        } else {
            activity.setSongIsLove(false);
        }
    }
}
