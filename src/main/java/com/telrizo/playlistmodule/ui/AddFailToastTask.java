/*
 * Builds a toast from the addtoplaylist_fail string resource with the playlist's name formatted
 * in, then tells the activity to close its loading view.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.db.bean.PlayList;

class AddFailToastTask implements Runnable {
    final AddToPlayListActivity activity;
    final PlayList playlist;

    AddFailToastTask(AddToPlayListActivity activity, PlayList playlist) {
        this.activity = activity;
        this.playlist = playlist;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().showToast(String.format(activity.getString(R.string.addtoplaylist_fail),
                playlist.getPlaylist_name()));
        // Runs after the toast, so the loading view stays up until the failure has been reported.
        activity.closeLoading();
    }
}
