/*
 * Reloads the my-music activity's play list from the play-list database, ordered by code with the
 * argument 2. It then sends message what 0 with arg1 0 to the activity's handler, so the update is
 * handled on that handler's thread.
 */
package com.telrizo.music.activity;

import android.os.Message;
import android.util.Log;

import java.util.List;

class LoadPlayListRunnable implements Runnable {
    final MyMusicActivity activity;

    LoadPlayListRunnable(MyMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mPlayList != null) {
            activity.mPlayList.clear();
        }
        List playLists = activity.playListDBManager.getPlayListListOrderByCode(2);
        Log.e(MyMusicActivity.TAG, "getPlayList playLists Size = " + playLists.size());
        if (playLists != null) {
            activity.mPlayList.addAll(playLists);
        }
        // The message is sent whether or not any play lists were found.
        Message message = new Message();
        message.what = 0;
        message.arg1 = 0;
        activity.mHandler.sendMessage(message);
    }
}
