/*
 * Background job that adds the song carried in the activity's launching intent to one playlist,
 * then reports to the activity's handler. A playlist id of 0 goes to updateMyLove; any other id
 * goes to insertSongIntoPlayList by name. The result picks message 53 or 54, and obj holds either
 * the favorite label string or the playlist name. A missing song sends message 21 instead.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.music.R;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;

 class FavoriteAddRunnable implements Runnable {
    final MyMusicActivity activity;
     final PlayList playList;

     FavoriteAddRunnable(MyMusicActivity myMusicActivity, PlayList playList) {
        this.activity = myMusicActivity;
         this.playList = playList;
    }

    @Override
    public void run() {
        Song localSong = (Song) this.activity.getIntent().getParcelableExtra("song");

        // Falls back to 4 when the intent has no playerFlag extra, and the value is passed
        // unchanged to both playlist manager calls.
        int playlistopt = this.activity.getIntent().getIntExtra("playerFlag", 4);
        Message msg = new Message();
         boolean isSuc;
         if (localSong != null) {
            if (this.playList.getId().longValue() == 0) {
                isSuc = this.activity.playListManager.updateMyLove(localSong, playlistopt, false);
            } else {
                isSuc = this.activity.playListManager.insertSongIntoPlayList(localSong, playlistopt, this.playList.getPlaylist_name());
            }
             if (isSuc) {
                msg.what = 53;
             } else {
                 msg.what = 54;
             }

            if (this.playList.getId().longValue() == 0) {
                msg.obj = this.activity.getString(R.string.mymusic_favorite);
             } else {
                 msg.obj = this.playList.getPlaylist_name();
             }
             this.activity.mHandler.sendMessage(msg);
        } else {
            msg.what = 21;
             this.activity.mHandler.sendMessage(msg);
        }
     }
 }
