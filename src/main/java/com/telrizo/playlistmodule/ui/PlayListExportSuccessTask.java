package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.music.toast.ToastManager;

class PlayListExportSuccessTask implements Runnable {
    final PlayListActivity activity;

    PlayListExportSuccessTask(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Export does not change the stored playlists, so no reload follows.
        activity.dismissProgressView();
        ToastManager.getInstance().show(activity.getString(R.string.playlist_export_suc));
    }
}
