/*
 * Task for a failed export: hides the progress view first, then shows the export-failure string as
 * a toast.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;

class PlayListExportFailTask implements Runnable {
    final PlayListActivity activity;

    PlayListExportFailTask(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressView();
        ToastHelper.getInstance().showToast(activity.getString(R.string.playlist_export_fail));
    }
}
