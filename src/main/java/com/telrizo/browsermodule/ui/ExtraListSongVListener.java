/*
 * Handles per-row actions on the playlist screen. Clicking a row's item opens the activity's
 * pop-up menu for that entry. A checkbox change in multi-select asks the presenter to set the flag
 * at that position through mHandler.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.db.bean.ExtraListSong;

class ExtraListSongVListener implements ItemCallback<ExtraListSong> {
    final ExtraListSongBrowserActivity activity;

    ExtraListSongVListener(
            ExtraListSongBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ExtraListSong item) {
        activity.createPopDialog(item);
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, ExtraListSong item, int position) {
        if (activity.checkPresenter()) {
            try {
                activity.mPresenter.loadFlagAt(isChecked, position, activity.mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
