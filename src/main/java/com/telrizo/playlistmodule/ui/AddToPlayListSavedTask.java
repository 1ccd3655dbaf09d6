/*
 * Shows the given message as a toast, closes the loading dialog and finishes the activity. Its
 * body is the same as AddToPlayListCreatedTask's.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.controlmoduel.storage.ToastHelper;

class AddToPlayListSavedTask implements Runnable {
    final AddToPlayListActivity activity;
    final String message;

    AddToPlayListSavedTask(AddToPlayListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().showToast(message);
        activity.closeLoading();
        activity.finish();
    }
}
