/*
 * Forwards album-row callbacks from the list adapter to the album tab's presenter. A click asks it
 * to play the album through the fragment's handler, and a checkbox change records the checked
 * position.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.entity.Album;

class AlbumActionListener implements ItemCallback<Album>{
    final TabAlbumFm fragment;
    AlbumActionListener(TabAlbumFm fragment){
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(Album data) {
        // When checkPresenter returns false, the event is ignored.
        if (fragment.checkPresenter()) {
            fragment.mPresenter.playItem(data, fragment.mHandler);
        }
    }

    @Override
    public void onItemCheckedChanged(boolean check, Album data, int pos) {
        if (fragment.checkPresenter()) {
            fragment.mPresenter.onItemChecked(check, pos);
        }
    }
}
