/*
 * Resets the network tip text to white whenever any value arrives. The value itself is never read.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.support.annotation.Nullable;

class TipColorObserver implements Observer<Integer> {
    final LyricCoverActivity activity;

    TipColorObserver(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Integer value) {
        activity.tv_net_tip.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
