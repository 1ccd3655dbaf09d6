/*
 * Seekbar listener for MainPlayActivity: each progress change updates the time label, and the
 * player seeks only once, when the finger lifts.
 */
package com.telrizo.music.activity;

import android.util.Log;
import android.widget.SeekBar;

import com.telrizo.music.util.CommonUtil;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainPlayActivity activity;

    ProgressSeekListener(MainPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        activity.tv_curTime.setText(CommonUtil.formatSecondTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        Log.e("MainPlayActivity", "onStartTrackingTouch ");
        // isSeeking stops MainPlayPlaybackListener from moving the bar while it is being dragged.
        activity.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        Log.e("MainPlayActivity", "onStopTrackingTouch ");
        activity.blockedSeekTo(bar.getProgress());
        activity.isSeeking = false;
    }
}
