/*
 * Requests the play lists from the linker requester and passes the reply to a
 * PlayListQueryCallback2 built with this task, through which the callback reaches the my-music
 * activity.
 */
package com.telrizo.music.activity;

import com.telrizo.blinker.impl.BLinkerControlImpl;

// 播放列表加载任务
class PlayListLoadTask implements Runnable {
    final MyMusicActivity activity;

    PlayListLoadTask(MyMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BLinkerControlImpl.getInstant().getbLinkerRequester().getPlayList(new PlayListQueryCallback2(this));
    }
}
