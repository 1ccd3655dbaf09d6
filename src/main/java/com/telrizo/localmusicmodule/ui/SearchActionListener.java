/*
 * Serves as the list callback for SearchActivity's result list. Only onPlayAt does anything: it
 * asks the media manager to play the chosen song from the given ids and playlist. The other
 * callbacks are left empty, so edit mode, selection, add-to-playlist and Wi-Fi transfer have no
 * effect from search.
 */
package com.telrizo.localmusicmodule.ui;

import android.util.Log;

import com.telrizo.music.db.bean.Song;
import app.song.callback.ListActionCallback;

import java.io.File;
import java.util.List;

class SearchActionListener implements ListActionCallback {
    private final SearchActivity activity;

    SearchActionListener(SearchActivity act) {
        activity = act;
    }

    @Override
    public void onPlayAt(Long[] songIds, Long songId, int playlistId) {
        Log.i("dev---", "onPLay: ");
        // Without a media manager the play request is dropped silently.
        if (activity.mediaPlayerManager == null) return;
        activity.mediaPlayerManager.playLocal(activity, songIds, songId, playlistId);
    }

    @Override
    public void onItemClick() {

    }

    @Override
    public void onAddToPlayList(List<Song> songs) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setEditMode(boolean show) {

    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public void onChangedShowType(boolean b) {

    }

    @Override
    public void onWifiTransfer(List<File> songList) {

    }

    @Override
    public void onChecked(boolean isAllSelect) {

    }
}
