/*
 * Connects song row callbacks to StyleBrowserActivity: a row click opens the pop dialog, and a
 * checkbox change asks StylePresenter to flag that position through mHandler.
 */
package com.telrizo.browsermodule.ui;

import app.list.presenter.StylePresenter;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.db.bean.Song;

class StyleSongListener implements ItemCallback<Song> {
    final StyleBrowserActivity activity;

    StyleSongListener(StyleBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Song song) {
        activity.createPopDialog(song);
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, Song item, int position) {
        // Presenter errors are printed and ignored, so the checkbox can show a state the presenter
        // never recorded.
        if (activity.checkPresenter()) {
            try {
                ((StylePresenter) activity.mPresenter).loadFlagAt(isChecked, position, activity.mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
