/*
 * Handles drag reorders on a playlist screen. PlayListManager re-sorts after the move. Only when
 * it reports that a reload is needed, and the playing list is this screen's list, are the moved
 * items passed to the presenter's saveSongs.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.base.BaseAdapter;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.util.PlayListManager;

import java.util.List;

class ExtraListSongMoveCallback implements BaseAdapter.OnMoveItemCallback<ExtraListSong> {
    final ExtraListSongBrowserActivity activity;

    ExtraListSongMoveCallback(
            ExtraListSongBrowserActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onItemsMoved(List<ExtraListSong> items) {
        boolean isNeedReloadPlaying = PlayListManager.getInstant().reSortAfterMove(items);
        // 6 marks the favorite list, 5 an ordinary playlist
        if (isNeedReloadPlaying && PlayListManager.getInstant()
                .isSamePlayingListFlag(activity.isFavorite ? 6 : 5, activity.getKeyName(activity.key))) {
            if (activity.checkPresenter()) {
                activity.mPresenter.saveSongs(items);
            }
        }
    }
}
