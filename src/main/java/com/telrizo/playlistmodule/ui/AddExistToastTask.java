/*
 * Formats the stored message into the addtoplaylist_hasexist string resource and shows the result
 * as a toast through the shared ToastHelper when run.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;

class AddExistToastTask implements Runnable {
    final AddToPlayListActivity activity;
    final String message;

    AddExistToastTask(AddToPlayListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // The message fills the format placeholder of the string resource.
        ToastHelper.getInstance().showToast(String.format(activity.getString(R.string.addtoplaylist_hasexist), message));
    }
}
