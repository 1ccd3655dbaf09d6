/*
 * Loads the songs of one playlist from the database and asks the activity handler to play them
 * from the first song. Playlist id 0 is read with queryFavouriteOrdered and answered with message
 * 40. Other lists are read by name in the activity's sort order and answered with 41. An empty
 * result sends 49, which only closes the progress dialog.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;

import java.util.List;

class PlayListSongsLoader implements Runnable {
    final MyMusicActivity activity;
    final PlayList playList;

    PlayListSongsLoader(MyMusicActivity activity, PlayList playList) {
        this.activity = activity;
        this.playList = playList;
    }

    @Override
    public void run() {
        if (activity.extraListSongDbManager == null) {
            // The manager is created on the activity on first use, so later loaders and handler
            // cases reuse it.
            activity.extraListSongDbManager = new ExtraListSongDbManager();
        }

        List<ExtraListSong> extraListSongs_int;
        if (playList.getId() == 0) {
            extraListSongs_int = activity.extraListSongDbManager.queryFavouriteOrdered(1);
        } else {
            extraListSongs_int = activity.extraListSongDbManager.queryByPlayListNameOrdered(playList.getPlaylist_name(), activity.ORDER_MARK_SONGLIST);
        }

        Message msg = new Message();
        if (!extraListSongs_int.isEmpty()) {
            Long[] mIDS = new Long[extraListSongs_int.size()];
            for (int i = 0; i < mIDS.length; ++i) {
                mIDS[i] = extraListSongs_int.get(i).getId();
            }
            if (mIDS.length > 0) {
                msg.obj = mIDS;
                if (playList.getId() == 0) {
                    msg.what = 40;
                } else {
                    msg.what = 41;
                }
                // Playback always starts at index 0, the first song in query order.
                msg.arg1 = 0;
                activity.mHandler.sendMessage(msg);
            } else {
                msg.what = 49;
                activity.mHandler.sendMessage(msg);
            }

        } else {
            msg.what = 49;
            activity.mHandler.sendMessage(msg);
        }
    }
}
