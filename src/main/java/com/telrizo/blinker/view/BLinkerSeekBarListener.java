/*
 * Connects the header's seek bar to its view: it mirrors every progress change, user or
 * programmatic, into the current-time text, sets isSeeking during a drag to hold off progress
 * updates, and sends the final position as a seek broadcast on release.
 */
package com.telrizo.blinker.view;

import android.util.Log;
import android.widget.SeekBar;

import com.telrizo.music.util.CommonUtil;

class BLinkerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BLinkerHeaderView headerView;

    BLinkerSeekBarListener(BLinkerHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        headerView.tv_curTime.setText(CommonUtil.formatSecondTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e(BLinkerHeaderView.TAG, "onStartTrackingTouch ");
        headerView.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(BLinkerHeaderView.TAG, "onStopTrackingTouch ");
        // isSeeking stays true until the seek request has gone out.
        headerView.blockedSeekTo(seekBar.getProgress());
        headerView.isSeeking = false;
    }
}
