/*
 * Album row callbacks for ArtistAlbumBrowserActivity. A click asks ArtistAlbumPresenter to load
 * that album, and a check change sends its state and index to loadFlagAt. Both need checkPresenter
 * to pass, hand the activity's handler to the presenter for results, and only print exceptions.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.entity.Album;
import app.list.presenter.ArtistAlbumPresenter;

class ArtistAlbumListener implements ItemCallback<Album> {
    final ArtistAlbumBrowserActivity activity;

    ArtistAlbumListener(ArtistAlbumBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Album album) {
        if (!activity.checkPresenter()) return;
        try {
            ((ArtistAlbumPresenter) activity.mPresenter).loadAlbum(album, activity.mHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, Album album, int index) {
        if (!activity.checkPresenter()) return;
        try {
            ((ArtistAlbumPresenter) activity.mPresenter).loadFlagAt(isChecked, index, activity.mHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
