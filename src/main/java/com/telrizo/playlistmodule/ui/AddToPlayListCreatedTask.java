/*
 * Task that shows the given message as a toast, closes the loading dialog and then finishes the
 * add-to-playlist activity, in that order.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.controlmoduel.storage.ToastHelper;

class AddToPlayListCreatedTask implements Runnable {
    final AddToPlayListActivity activity;
    final String message;

    AddToPlayListCreatedTask(AddToPlayListActivity activity, String message) {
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
