/*
 * Runs the view model's network check again whenever the receiver reports a connectivity change.
 * The reported state is not read; the check runs whatever its value.
 */
package com.telrizo.lyricscovermodule.ui;

import com.telrizo.lyricscovermodule.receiver.LyricCoverListener;

class NetWorkChangeListener implements LyricCoverListener {
    final LyricCoverActivity activity;

    NetWorkChangeListener(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetWorkChange(int state) {
        activity.mLyricCoverViewModel.checkNetWork();
    }
}
