/*
 * Hands a new song list to the activity's adapter and confirms with a toast built from the
 * addtoplaylist_success string resource and the playlist's name.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.db.bean.PlayList;

import java.util.List;

class AddSuccessTask implements Runnable {
    final AddToPlayListActivity activity;
    final List songs;
    final PlayList playlist;

    AddSuccessTask(AddToPlayListActivity activity, List songs, PlayList playlist) {
        this.activity = activity;
        this.songs = songs;
        this.playlist = playlist;
    }

    @Override
    public void run() {
        // The adapter only receives the songs when isAdapterReady reports true. The toast below is
        // shown in both cases.
        if (activity.isAdapterReady()) {
            activity.adapter.setmDataList(songs);
        }
        ToastHelper.getInstance().showToast(String.format(activity.getString(R.string.addtoplaylist_success),
                playlist.getPlaylist_name()));
    }
}
