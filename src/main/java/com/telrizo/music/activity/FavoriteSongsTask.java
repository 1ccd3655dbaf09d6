package com.telrizo.music.activity;

import android.os.Message;

/**
 * Loads the favourite songs into extraListSongs, in the activity's ORDER_MARK_SONGLIST order, and
 * posts what=0, arg1=1 with the list name "favorite" so the handler shows them.
 */
class FavoriteSongsTask implements Runnable {
    final MyMusicActivity activity;

    FavoriteSongsTask(MyMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.extraListSongs.addAll(activity.extraListSongDbManager.queryFavouriteOrdered(activity.ORDER_MARK_SONGLIST));
        Message message = new Message();
        message.what = 0;
        message.arg1 = 1;
        message.obj = "favorite";
        activity.mHandler.sendMessage(message);
    }
}
