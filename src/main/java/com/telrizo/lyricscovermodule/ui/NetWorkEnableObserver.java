/*
 * Applies the network availability result to the screen. The flag is stored on the activity, and
 * the click listener reads it before a download. The flag also switches the offline banner `rl_1`
 * and the colour of the network tip text.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

class NetWorkEnableObserver implements Observer<Boolean> {
    final LyricCoverActivity activity;

    NetWorkEnableObserver(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Boolean enable) {
        activity.isNetWorkEnable = enable;
        // When offline, `rl_1` is shown, the tip turns red, and `changeTipColor` is called on the
        // view model. When online, the banner is hidden and the tip is white.
        if (!enable) {
            activity.rl_1.setVisibility(View.VISIBLE);
            activity.tv_net_tip.setTextColor(Color.parseColor("#FF6565"));
            activity.mLyricCoverViewModel.changeTipColor();
        } else {
            activity.rl_1.setVisibility(View.GONE);
            activity.tv_net_tip.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }
}
