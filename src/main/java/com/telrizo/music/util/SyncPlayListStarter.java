/*
 * Runs the owner's playlist sync on whatever thread executes it and, if the owner still has an
 * activity, posts the returned count to that activity's UI thread; a sync that throws posts
 * nothing.
 */
package com.telrizo.music.util;

class SyncPlayListStarter implements Runnable {
    SyncPlayListStarter(SyncPlayListForXSeries myActivity) {
        this.owner = myActivity;
    }
    final SyncPlayListForXSeries owner;

    @Override
    public void run() {
        int count;
        try {
            count = owner.startSyncPlayList();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (this.owner.mActivity != null) {
            this.owner.mActivity.runOnUiThread(new SyncFinishRunnable(this,count));
        }

    }
}
