/*
 * Background job that adds a list of songs from the activity's launching intent to one playlist.
 * It first counts the non-null songs not already present, and inserts only if that count is
 * positive. Playlist id 0 uses the favourites insert; any other id uses the named insert. The
 * handler gets message 35 with the count in arg1, 36 when the insert returns nothing, or 37 when
 * no song was new; obj is always the playlist name.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.PlayListManager;

import java.util.List;

class SongListAddRunnable implements Runnable {
    final MyMusicActivity activity;
    final PlayList playList;

    SongListAddRunnable(MyMusicActivity myMusicActivity, PlayList playList) {
        this.activity = myMusicActivity;
        this.playList = playList;
    }

    @Override
    public void run() {
        PlayListManager playListManager = PlayListManager.getInstant();
        List<Song> songList = this.activity.getIntent().getParcelableArrayListExtra("songList");
        int playlistopt = this.activity.getIntent().getIntExtra("playerFlag", 4);
        int temp = 0;
         for (Song song : songList) {
            if (song != null) {
                 // The set checked here is chosen by the name matching either of two fixed names,
                 // while the insert below chooses by id.
                 if (this.playList.getPlaylist_name().equals("favorite") || this.playList.getPlaylist_name().equals("我的最爱")) {
                    if (!playListManager.isLove(song)) {
                         temp++;
                     }
                } else if (!playListManager.isExistInPlayList(song, this.playList.getPlaylist_name())) {
                     temp++;
                 }
            }
         }

        if (temp > 0) {
            int inserted;
            if (this.playList.getId().equals(Long.valueOf(0))) {
                inserted = playListManager.insertSongListInFavourite(songList, playlistopt);
            } else {
                inserted = playListManager.insertSongListIntoPlayList(songList, playlistopt, this.playList.getPlaylist_name());
            }

            Message msg = new Message();
             if (inserted > 0) {
                msg.what = 35;
                 // arg1 is the pre-counted number of new songs, not the insert's return value. For
                 // example, 5 songs with 2 already present give 3.
                 msg.arg1 = temp;
             } else {
                 msg.what = 36;
             }
            msg.obj = this.playList.getPlaylist_name();
             this.activity.mHandler.sendMessage(msg);
        } else {
            Message msg1 = new Message();
             msg1.obj = this.playList.getPlaylist_name();
             msg1.what = 37;
             this.activity.mHandler.sendMessage(msg1);
        }
     }
 }
