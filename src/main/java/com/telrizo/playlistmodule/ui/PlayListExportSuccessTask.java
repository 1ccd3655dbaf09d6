/*
 * Task for a finished export: hides the progress view, then shows the export-success string as a
 * toast.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;

class PlayListExportSuccessTask implements Runnable {
    final PlayListActivity activity;

    PlayListExportSuccessTask(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressView();
        ToastHelper.getInstance().showToast(activity.getString(R.string.playlist_export_suc));
    }
}
