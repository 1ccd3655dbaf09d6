/*
 * Runnable that only calls the activity's closeLoading, so that call can be handed around as a
 * task.
 */
package com.telrizo.playlistmodule.ui;

class AddToPlayListCloseLoadingTask implements Runnable {
    final AddToPlayListActivity activity;

    AddToPlayListCloseLoadingTask(AddToPlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeLoading();
    }
}
