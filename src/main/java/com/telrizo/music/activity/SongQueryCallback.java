/*
 * Fills the list activity from the linker's current-list reply for a CurListRequestRunnable and
 * signals the activity's handler with the same codes LoadSongsRunnable uses. The type of the first
 * element decides where the reply goes. Song results replace songList and send 0, and TabFileItem
 * results replace tabFileItems and send 2. A null or empty reply, or an error, sends 1.
 */
package com.telrizo.music.activity;

import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;

import java.util.ArrayList;
import java.util.List;

class SongQueryCallback implements IQuery.QueryCallback {
    final CurListRequestRunnable holder;

    SongQueryCallback(CurListRequestRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onFinish(List data) {
        if (data != null && !data.isEmpty()) {
            // The whole list is copied according to the type of element 0 alone; if the first
            // element is of any other type, no message is sent.
            if (data.get(0) instanceof Song) {
                if (holder.activity.songList != null) {
                    holder.activity.songList.clear();
                } else {
                    // A missing list is created here, so songList is non-null after a Song reply.
                    holder.activity.songList = new ArrayList<>();
                }
                holder.activity.songList.addAll(data);
                holder.activity.mHandler.sendEmptyMessageDelayed(0, 0);
            } else if (data.get(0) instanceof TabFileItem) {
                if (holder.activity.tabFileItems != null) {
                    holder.activity.tabFileItems.clear();
                } else {
                    holder.activity.tabFileItems = new ArrayList<>();
                }
                holder.activity.tabFileItems.addAll(data);
                if (holder.activity.tabFileItems != null && holder.activity.tabFileItems.size() > 0) {
                    holder.activity.mHandler.sendEmptyMessageDelayed(2, 0);
                } else {
                    holder.activity.mHandler.sendEmptyMessageDelayed(3, 0);
                }
            }
        } else {
            holder.activity.mHandler.sendEmptyMessageDelayed(1, 0);
        }
    }

    @Override
    public void onError() {
        holder.activity.mHandler.sendEmptyMessageDelayed(1, 0);
    }
}
