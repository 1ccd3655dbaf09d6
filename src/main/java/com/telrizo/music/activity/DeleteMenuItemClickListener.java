/*
 * Handles a tap on a swipe-menu item in the my-music list. While BLinkerControlImpl reports a
 * request in progress, the action is refused with a toast. Otherwise the saved mymusic_justcode
 * preference picks the data. 0, or -1 (also the default when unset), means playlists: the tapped
 * playlist's emptiness decides what the delete-or-clear dialog offers. 1 means the extra-list
 * songs, which get the plain delete dialog.
 */
package com.telrizo.music.activity;

import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.swipemenulistview.SwipeMenuBuilder;
import com.telrizo.music.swipemenulistview.SwipeMenuListView;

class DeleteMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MyMusicActivity activity;

    DeleteMenuItemClickListener(MyMusicActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenuBuilder menu, int index) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            com.telrizo.controlmoduel.storage.ToastHelper.getInstance()
                    .showToast(activity.getString(R.string.blinker_unsupported_function));
            return true;
        }
        // Any stored code other than -1, 0 or 1 falls through both branches and does nothing.
        int just_code = activity.sp_myMusic.getInt("mymusic_justcode", -1);
        if (just_code == 0 || just_code == -1) {
            // position indexes mPlayList directly, so the rows on screen must be in the same order
            // as mPlayList.
            PlayList pl = activity.mPlayList.get(position);
            boolean isPlayListEmpty = activity.extraListSongDbManager.isPlayListEmpty(pl);
            Log.i(MyMusicActivity.TAG, "onMenuItemClick: isPlayListEmpty = " + isPlayListEmpty);
            activity.showMyMusicDialogDeleteOrClear(isPlayListEmpty, pl);
        } else if (just_code == 1) {
            activity.showDeleteDialog(activity.extraListSongs.get(position));
        }
        return false;
    }
}
