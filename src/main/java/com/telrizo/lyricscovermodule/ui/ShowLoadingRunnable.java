/*
 * Shows the activity's loading indicator when run.
 */
package com.telrizo.lyricscovermodule.ui;

class ShowLoadingRunnable implements Runnable {
    final LyricCoverActivity activity;

    ShowLoadingRunnable(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoading();
    }
}
