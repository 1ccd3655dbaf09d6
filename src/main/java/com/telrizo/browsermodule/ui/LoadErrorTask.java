/*
 * Runnable that logs a list-loading failure with its message and closes the loading indicator, so
 * a failed load does not leave it showing.
 */
package com.telrizo.browsermodule.ui;

import android.util.Log;

class LoadErrorTask implements Runnable{
    private final BaseBrowserActivity activity;
    private final String message;

    LoadErrorTask(BaseBrowserActivity activity,String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Log.e("BaseBrowserActivit", "onBlinker load error : " + message);
        activity.closeLoading();
    }
}
