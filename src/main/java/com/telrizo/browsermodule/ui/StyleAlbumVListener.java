/*
 * Handles per-row actions on the style album list. Clicking an album row asks the presenter to
 * load that album, and a checkbox change sets the flag at that position, both through the
 * activity's handler. Nothing happens when checkPresenter() fails, and presenter exceptions are
 * printed.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.entity.Album;

class StyleAlbumVListener implements ItemCallback<Album> {
    final StyleAlbumBrowserActivity activity;

    StyleAlbumVListener(
            StyleAlbumBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Album item) {
        if (activity.checkPresenter()) {
            try {
                activity.mPresenter.loadAlbum(item, activity.mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, Album item, int position) {
        if (activity.checkPresenter()) {
            try {
                activity.mPresenter.loadFlagAt(isChecked, position, activity.mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
