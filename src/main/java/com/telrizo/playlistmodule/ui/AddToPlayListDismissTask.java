/*
 * Dismisses the activity's loading dialog if one is set and clears the field, so running it again
 * with no dialog does nothing.
 */
package com.telrizo.playlistmodule.ui;

class AddToPlayListDismissTask implements Runnable {
    final AddToPlayListActivity activity;

    AddToPlayListDismissTask(AddToPlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loading != null) {
            activity.loading.dismiss();
            // Clearing the field lets the other tasks and listeners that test loading for null see
            // that no dialog is open.
            activity.loading = null;
        }
    }
}
