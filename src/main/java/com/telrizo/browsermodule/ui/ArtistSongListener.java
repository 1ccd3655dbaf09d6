/*
 * Artist song row callbacks. A click opens the activity's pop dialog for the song. A check change
 * goes with its index to ArtistSongPresenter.loadFlagAt, but only after checkPresenter passes;
 * failures are printed.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.db.bean.Song;
import app.list.presenter.ArtistSongPresenter;

class ArtistSongListener implements ItemCallback<Song> {
    final ArtistBrowserActivity activity;

    ArtistSongListener(ArtistBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Song song) {
        activity.createPopDialog(song);
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, Song song, int index) {
        if (!activity.checkPresenter()) return;
        try {
            ((ArtistSongPresenter) activity.mPresenter).loadFlagAt(isChecked, index, activity.mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
