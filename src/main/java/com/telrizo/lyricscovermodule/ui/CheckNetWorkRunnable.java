/*
 * Runs the view model's network check through the activity when this Runnable is executed.
 */
package com.telrizo.lyricscovermodule.ui;

class CheckNetWorkRunnable implements Runnable {
    final LyricCoverActivity activity;

    CheckNetWorkRunnable(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mLyricCoverViewModel.checkNetWork();
    }
}
