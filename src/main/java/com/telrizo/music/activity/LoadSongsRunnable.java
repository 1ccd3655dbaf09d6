/*
 * Rebuilds one of the list activity's collections according to the player flag and reports the
 * outcome to the activity's handler as one of a pair of codes. Flags 1, 2, 3, 10 and 18 load Song
 * rows by id. Flag 4 takes the folder list from the player manager. Flags 7 and 11 load record
 * songs by id, and flags 5 and 6 load extra-list songs by id. Each branch sends the even code of
 * its pair when something was found and the odd one when nothing was (0/1, 2/3, 4/5, 6/7). Other
 * flags send nothing.
 */
package com.telrizo.music.activity;

import com.telrizo.music.db.bean.Song;

class LoadSongsRunnable implements Runnable {
    final ListActivity activity;
    final Long[] ids;

    LoadSongsRunnable(ListActivity activity, Long[] ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public void run() {
        try {
            int mode = activity.mediaPlayerManager.getPlayerFlag();
            if (activity.songList != null) {
                activity.songList.clear();
            }
            if (mode == 1 || mode == 18 || mode == 10 || mode == 2 || mode == 10 || mode == 3) {
                // Ids with no row are skipped; for example, three ids with one missing row yield
                // two songs and message 0.
                for (Long id : ids) {
                    Song song = activity.songDBManger.load(id);
                    if (song != null) {
                        activity.songList.add(song);
                    }
                }
                // A zero delay still queues the message, so the handler acts on the list after
                // this run returns rather than inline.
                if (activity.songList != null && activity.songList.size() > 0) {
                    activity.mHandler.sendEmptyMessageDelayed(0, 0);
                } else {
                    activity.mHandler.sendEmptyMessageDelayed(1, 0);
                }
            } else if (mode == 4) {
                if (activity.tabFileItems != null) {
                    activity.tabFileItems.clear();
                }
                // The field is replaced by the manager's list, and a null return leads to message
                // 3.
                activity.tabFileItems = activity.mediaPlayerManager.getFolderMusicList();
                if (activity.tabFileItems != null && activity.tabFileItems.size() > 0) {
                    activity.mHandler.sendEmptyMessageDelayed(2, 0);
                } else {
                    activity.mHandler.sendEmptyMessageDelayed(3, 0);
                }
            } else if (mode == 7 || mode == 11) {
                if (activity.recordSongList != null) {
                    activity.recordSongList.clear();
                }
                for (Long id : ids) {
                    activity.recordSongList.add(activity.recordSongDBManager.load(id));
                }
                if (activity.recordSongList != null && activity.recordSongList.size() > 0) {
                    activity.mHandler.sendEmptyMessageDelayed(4, 0);
                } else {
                    activity.mHandler.sendEmptyMessageDelayed(5, 0);
                }
            } else if (mode == 6 || mode == 5) {
                if (activity.extraListSongs != null) {
                    activity.extraListSongs.clear();
                }
                for (Long id : ids) {
                    if (activity.extraListSongDbManager.load(id) != null) {
                        activity.extraListSongs.add(activity.extraListSongDbManager.load(id));
                    }
                }
                if (activity.extraListSongs != null && activity.extraListSongs.size() > 0) {
                    activity.mHandler.sendEmptyMessageDelayed(6, 0);
                } else {
                    activity.mHandler.sendEmptyMessageDelayed(7, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.mHandler.sendEmptyMessageDelayed(1, 0);
        }
    }
}
