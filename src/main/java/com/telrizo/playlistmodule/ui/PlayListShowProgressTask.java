/*
 * Shows the activity's progress dialog if one exists. When progressDialog is null it does nothing
 * and does not build one.
 */
package com.telrizo.playlistmodule.ui;

class PlayListShowProgressTask implements Runnable {
    final PlayListActivity activity;

    PlayListShowProgressTask(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
    }
}
