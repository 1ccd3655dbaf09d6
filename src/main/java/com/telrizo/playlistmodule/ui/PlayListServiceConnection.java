/*
 * Links the music service connection to the playlist activity. On connect it stores the player
 * binder and registers the activity's playback listener. If a media player manager exists, it
 * reads the playing song and play state to refresh the cover, bottom text, play/pause control,
 * animation and background. On disconnect it removes the listener and clears the binder.
 */
package com.telrizo.playlistmodule.ui;

import android.content.ComponentName;
import android.os.IBinder;

import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;

class PlayListServiceConnection implements MusicServiceClient.ServiceConnectionListener {
    final PlayListActivity activity;

    PlayListServiceConnection(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the service to return a PlayerBinder, and any other binder type throws
        // ClassCastException.
        activity.mMediaPlayerBinder = (MediaPlayerService.PlayerBinder) service;
        activity.mMediaPlayerBinder.addOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
        // Without a manager, only the binder and listener are set up, and the screen keeps its
        // current song views.
        if (activity.mediaPlayerManager != null) {
            activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
            activity.loadPlayingSongCover(activity.playingSong);
            activity.updateBottomText(activity.playingSong);
            activity.updatePlayPause(activity.mediaPlayerManager.getPlayState());
            activity.notifyAnimState(activity.mediaPlayerManager.getPlayState());
            activity.notifyBackgroundChange(activity.playingSong);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The null check makes a disconnect with no stored binder do nothing.
        if (activity.mMediaPlayerBinder != null) {
            activity.mMediaPlayerBinder.removeOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
            activity.mMediaPlayerBinder = null;
        }
    }
}
