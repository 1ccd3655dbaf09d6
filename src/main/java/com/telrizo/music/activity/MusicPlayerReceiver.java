/*
 * Receiver for the my-music activity. On the player broadcast it reloads the cover, title,
 * play/pause button, animation state and the adapter's playing marker from mediaPlayerManager. The
 * delete-item action is matched but does nothing.
 */
package com.telrizo.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicPlayerReceiver extends BroadcastReceiver {
    final MyMusicActivity activity;

    MusicPlayerReceiver(MyMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.telrizo.music.DELETEITEM":
                break;
            case "com.telrizo.musicalone.player.brocast":
                activity.loadPlayingSongCover(activity.mediaPlayerManager.getPlayingSong());
                activity.updateSongNameAndArtist(activity.mediaPlayerManager.getPlayingSong());
                activity.updatePlayPause(activity.mediaPlayerManager.getPlayState());
                activity.notifyAnimState(activity.mediaPlayerManager.getPlayState());
                activity.mFiiOAdapter.setPlayingSong(activity.mediaPlayerManager.getPlayingSong(), activity.mediaPlayerManager.getPlayState());

                // This is a reference comparison against the song stored at service connect or by
                // the last broadcast; only a different object triggers notifyBackgroundChange.
                if (activity.playingSong != activity.mediaPlayerManager.getPlayingSong()) {
                    activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
                    activity.notifyBackgroundChange(activity.playingSong);
                }
                break;
        }
    }
}
