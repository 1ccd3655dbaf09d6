package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.music.toast.ToastManager;

class PlayListImportFailTask implements Runnable {
    final PlayListActivity activity;

    PlayListImportFailTask(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A failed import skips the reload, so the shown playlists stay unchanged.
        activity.dismissProgressView();
        ToastManager.getInstance().show(activity.getString(R.string.playlist_import_fail));
    }
}
