/*
 * Turns the activity's loaded list songs into an id array and posts a play request to the activity
 * handler, starting at the given position. Only the exact, case-sensitive name favorite selects
 * message 40, and any other name selects 41. A null or empty song list posts nothing.
 */
package com.telrizo.music.activity;

import android.os.Message;
import android.util.Log;

import com.telrizo.music.db.bean.ExtraListSong;

class PlayExtraSongsRunnable implements Runnable {
    final MyMusicActivity activity;
    final String playListName;
    final int position;

    PlayExtraSongsRunnable(MyMusicActivity activity, String playListName, int position) {
        this.activity = activity;
        this.playListName = playListName;
        this.position = position;
    }

    @Override
    public void run() {
        if (activity.extraListSongs == null || activity.extraListSongs.isEmpty()) {
            return;
        }

        int count = activity.extraListSongs.size();
        Log.i(MyMusicActivity.TAG, "run: count = " + count);
        Long[] mIDS = new Long[count];
        for (int i = 0; i < count; ++i) {
            // The ids keep list order, so position points at the same song in the array as in the
            // list.
            mIDS[i] = ((ExtraListSong) activity.extraListSongs.get(i)).getId();
        }

        if (mIDS.length > 0) {
            Message msg = new Message();
            msg.obj = mIDS;
            Log.i(MyMusicActivity.TAG, "run: playListName = " + playListName);
            // playListName must be non-null; names such as Favorite or FAVORITE go to message 41.
            if (playListName.equals("favorite")) {
                Log.i(MyMusicActivity.TAG, "run: play myalove");
                msg.what = 40;
            } else {
                Log.i(MyMusicActivity.TAG, "run: play playlist");
                msg.what = 41;
            }
            msg.arg1 = position;
            activity.mHandler.sendMessage(msg);
        }
    }
}
