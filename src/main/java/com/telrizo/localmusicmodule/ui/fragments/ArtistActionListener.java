/*
 * Forwards artist-row callbacks to the artist tab's presenter. A click asks it to play the artist
 * through the fragment's handler, and a checkbox change records the checked position.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.entity.Artist;

class ArtistActionListener implements ItemCallback<Artist>{
    final TabArtistFm fragment;
    ArtistActionListener(TabArtistFm fragment){
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(Artist data) {
        // If checkPresenter returns false, the event is ignored.
        if (fragment.checkPresenter()) {
            fragment.mPresenter.playItem(data, fragment.mHandler);
        }
    }

    @Override
    public void onItemCheckedChanged(boolean check, Artist data, int pos) {
        if (fragment.checkPresenter()) {
            fragment.mPresenter.onItemChecked(check, pos);
        }
    }
}
