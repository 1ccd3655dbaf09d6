/*
 * Task for a failed import: hides the progress view, then shows the import-failure string as a
 * toast.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;

class PlayListImportFailTask implements Runnable {
    final PlayListActivity activity;

    PlayListImportFailTask(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressView();
        ToastHelper.getInstance().showToast(activity.getString(R.string.playlist_import_fail));
    }
}
