package com.telrizo.music.activity;

class ScreenOffRefreshTask implements Runnable {

    final ScreenOffActivity activity;

    ScreenOffRefreshTask(ScreenOffActivity aVar) {
        this.activity = aVar;
    }

    /**
     * refreshValue is read when the task runs, not when it is posted.
     */
    @Override
    public void run() {
        this.activity.refresh(this.activity.refreshValue);
    }
}
