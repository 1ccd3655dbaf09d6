/*
 * Task for a finished import: hides the progress view, has the presenter reload the playlists with
 * the application context so the imported ones appear, and shows the import-success toast.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;

class PlayListImportSuccessTask implements Runnable {
    final PlayListActivity activity;

    PlayListImportSuccessTask(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressView();
        activity.playlistPresenter.refreshPlaylists(activity.getApplicationContext());
        ToastHelper.getInstance().showToast(activity.getString(R.string.playlist_import_suc));
    }
}
