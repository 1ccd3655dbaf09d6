/*
 * Reacts to download status codes from the view model. It either starts the download on the
 * current tab or closes the loading indicator on the UI thread.
 */
package com.telrizo.lyricscovermodule.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;

class DownloadObserver implements Observer<Integer> {
    final LyricCoverActivity activity;

    DownloadObserver(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Integer integer) {
        Log.i("LyricCoverActivity", "getDownload onChanged: integer = " + integer);
        // A value of 1 routes `onDownload` to the observer of the current tab. A value of -1
        // closes loading on the UI thread. Any other value is only logged.
        if (integer == 1) {
            activity.mObservable.onDownload();
        } else if (integer == -1) {
            activity.runOnUiThread(new CloseLoadingOnUiRunnable(this));
        }
    }
}
