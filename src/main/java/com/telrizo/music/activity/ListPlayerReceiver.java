/*
 * Receives player broadcasts for the list activity. On the player action, it refreshes the song
 * name, artist and cover only when whatToLoad is 0, 1 or 2. It asks for a background change only
 * when the playing song differs from the last one seen. The adapter's playing marker is updated
 * for every load type.
 */
package com.telrizo.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ListPlayerReceiver extends BroadcastReceiver {
    final ListActivity activity;
    ListPlayerReceiver(ListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(ListActivity.TAG, "接收到广播: action = "+intent.getAction());
        switch (intent.getAction()) {
            case "com.telrizo.musicalone.player.brocast":
                if (activity.whatToLoad == 0 || activity.whatToLoad == 1 || activity.whatToLoad == 2) {
                    activity.upSongNameAndArtist();
                    // requestBuilder loads the current song into iv_cover again on every
                    // broadcast, even when the song has not changed.
                    activity.requestBuilder.load(activity.mediaPlayerManager.getPlayingSong()).into(activity.iv_cover);
                    // This is a reference comparison, so a new Song instance for the same track
                    // still triggers a background refresh.
                    if (activity.song != activity.mediaPlayerManager.getPlayingSong()) {
                        activity.song = activity.mediaPlayerManager.getPlayingSong();
                        activity.notifyBackgroundChange(activity.song);
                    }
                }

                activity.mFiiOAdapter.setPlayingSong(activity.mediaPlayerManager.getPlayingSong(),activity.mediaPlayerManager.getPlayState());
        }
    }
}
