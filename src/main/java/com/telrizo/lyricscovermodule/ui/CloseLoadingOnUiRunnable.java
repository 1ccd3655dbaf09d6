/*
 * Closes the activity's loading indicator. It reaches the activity through the `DownloadObserver`
 * that posts it with `runOnUiThread`.
 */
package com.telrizo.lyricscovermodule.ui;

class CloseLoadingOnUiRunnable implements Runnable {
    final DownloadObserver host;

    CloseLoadingOnUiRunnable(DownloadObserver host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.closeLoading();
    }
}
