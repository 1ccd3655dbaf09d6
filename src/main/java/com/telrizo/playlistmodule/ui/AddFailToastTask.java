package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.music.common.ToastManager;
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
        // The toast is shown first, then the loading dialog is closed.
        ToastManager.getInstance().showToast(String.format(activity.getString(R.string.addtoplaylist_fail),
                playlist.getPlaylist_name()));
        activity.closeLoading();
    }
}
