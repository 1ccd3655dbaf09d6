/*
 * Background job that asks the BLinker requester for a playlist's songs by name, then passes the
 * answer to a PlayListQueryCallback that reads the activity and playlist back from this runnable.
 */
package com.telrizo.music.activity;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.db.bean.PlayList;

class PlayListQueryRunnable implements Runnable {
    final MyMusicActivity activity;
    final PlayList playList;

    PlayListQueryRunnable(MyMusicActivity myMusicActivity, PlayList playList) {
        this.activity = myMusicActivity;
        this.playList = playList;
    }

    @Override
    public void run() {
        BLinkerControlImpl.getInstant().getbLinkerRequester().getPlayListSongByListName(this.playList.getPlaylist_name(), new PlayListQueryCallback(this));
    }
}
