package com.telrizo.vehicleMode.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.telrizo.vehicleMode.adapter.VehiclePagerAdapter;

/**
 * Creates the pager adapter on the first queue; after that it only swaps the adapter's queue.
 */
class QueueObserver implements Observer<Long[]> {
    final VehicleModeActivity activity;

    QueueObserver(VehicleModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Long[] queue) {
        if (activity.pagerAdapter == null) {
            activity.pagerAdapter = new VehiclePagerAdapter(activity, queue, activity.vehicleViewModel.getPlayerService());
            // One page is kept on each side, so at most three pages load at once.
            activity.vp_song_info.setOffscreenPageLimit(1);
            activity.vp_song_info.setAdapter(activity.pagerAdapter);
            // The pager ignores an item set before it has an adapter. curPos is set along with the
            // pager, so the idle check in the activity doesn't start playback.
            activity.vp_song_info.setCurrentItem(activity.curPos = activity.vehicleViewModel.getSongIndex());
        } else {
            activity.pagerAdapter.setQueue(queue);
            activity.vp_song_info.setCurrentItem(activity.curPos = activity.vehicleViewModel.getSongIndex());
        }
    }
}
