/*
 * Calls the activity's refresh with refreshValue, which is read when the task runs, not when it is
 * created.
 */
package com.telrizo.music.activity;

class ScreenOffRefreshTask implements Runnable {

    final ScreenOffActivity activity;

    ScreenOffRefreshTask(ScreenOffActivity screenOffActivity) {
        this.activity = screenOffActivity;
    }

    @Override
    public void run() {
        this.activity.refresh(this.activity.refreshValue);
    }
}
