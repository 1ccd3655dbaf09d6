/*
 * Handles taps on rows of the add-to-playlist list by passing the tapped position, the song or
 * songs to add and the activity's handler to the presenter's showPlayListSongs. The add type
 * chooses which: 0 sends songToAdd and 1 sends songsToAdd.
 */
package com.telrizo.playlistmodule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.music.util.LogUtil;

class AddToPlayListItemClickListener implements MultiItemTypeAdapter.OnItemActionListener {
    final AddToPlayListActivity activity;

    AddToPlayListItemClickListener(AddToPlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // An add type that fails the check is logged with its value, and the tap is ignored.
        if (!activity.isAddTypeValid()) {
            LogUtil.e("AddToPlayListActivity", "onItemClick", "Type Error Type = " + activity.addType);
            return;
        }

        // 0: a single song is added, 1: a list of songs is added
        if (activity.addType == 0) {
            // If no presenter is attached, the tap does nothing.
            if (activity.isPresenterAttached()) {
                activity.presenter.showPlayListSongs(position, activity.songToAdd,activity.handler);
            }
        } else if (activity.addType == 1) {
            if (activity.isPresenterAttached()) {
                activity.presenter.showPlayListSongs(position, activity.songsToAdd,activity.handler);
            }

        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
