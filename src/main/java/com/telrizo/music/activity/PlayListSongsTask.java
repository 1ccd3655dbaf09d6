package com.telrizo.music.activity;

import android.os.Message;

/**
 * Loads the songs of the named playlist into extraListSongs, in the activity's
 * ORDER_MARK_SONGLIST order, and posts what=0, arg1=1 with the name so the handler shows them.
 */
class PlayListSongsTask implements Runnable {
    final MyMusicActivity activity;
    final String playListName;

    PlayListSongsTask(MyMusicActivity activity, String playListName) {
        this.activity = activity;
        this.playListName = playListName;
    }

    @Override
    public void run() {
        activity.extraListSongs.addAll(activity.extraListSongDbManager.queryByPlayListNameOrdered(playListName, activity.ORDER_MARK_SONGLIST));
        Message message = new Message();
        message.what = 0;
        message.arg1 = 1;
        message.obj = playListName;
        activity.mHandler.sendMessage(message);
    }
}
