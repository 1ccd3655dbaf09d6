/*
 * Forwards song item callbacks to TabSongFm: clicking a song opens the fragment's popup dialog for
 * it, and a checkbox change passes the flag and position to the presenter if one exists.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.db.bean.Song;

class TabSongDataListener implements ItemCallback<Song> {
    final TabSongFm fragment;

    TabSongDataListener(TabSongFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Song model) {
        fragment.createPopDialog(model);
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, Song currentItem, int position) {
        if (fragment.checkPresenter()) {
            fragment.mPresenter.onItemChecked(isChecked, position);
        }
    }
}
