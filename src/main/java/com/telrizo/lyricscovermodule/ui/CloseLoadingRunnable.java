/*
 * Closes the activity's loading indicator when run. It holds the activity directly rather than
 * reaching it through an observer.
 */
package com.telrizo.lyricscovermodule.ui;

class CloseLoadingRunnable implements Runnable {
    final LyricCoverActivity activity;

    CloseLoadingRunnable(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeLoading();
    }
}
