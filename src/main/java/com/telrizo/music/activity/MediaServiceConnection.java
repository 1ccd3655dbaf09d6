/*
 * Connection callback for the music service used by the my-music activity. On connect it stores
 * the binder and registers the activity's playback listener on it. If the player manager already
 * exists, it also syncs the cover, title, play/pause button, animation and background with the
 * current song. On disconnect it unregisters that listener and sets the binder to null.
 */
package com.telrizo.music.activity;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.Log;

import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;

class MediaServiceConnection implements MusicServiceClient.ServiceConnectionListener {
    final MyMusicActivity activity;

    MediaServiceConnection(MyMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects the bound service to return a MediaPlayerService.PlayerBinder; any
        // other binder type throws ClassCastException here.
        activity.mMediaPlayerBinder = (MediaPlayerService.PlayerBinder) service;
        Log.i(MyMusicActivity.TAG, "onServiceConnected");
        activity.mMediaPlayerBinder.addOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
        if (activity.mediaPlayerManager != null) {
            Log.e(MyMusicActivity.TAG, "onServiceConnected " + activity.mediaPlayerManager.getPlayingSong());
            activity.loadPlayingSongCover(activity.mediaPlayerManager.getPlayingSong());
            activity.updateSongNameAndArtist(activity.mediaPlayerManager.getPlayingSong());
            activity.updatePlayPause(activity.mediaPlayerManager.getPlayState());
            activity.notifyAnimState(activity.mediaPlayerManager.getPlayState());
            // playingSong is stored so that MusicPlayerReceiver requests a background change only
            // when a different song object arrives.
            activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
            activity.notifyBackgroundChange(activity.playingSong);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The null check keeps a disconnect without an earlier connect from dereferencing a
        // missing binder.
        if (activity.mMediaPlayerBinder != null) {
            activity.mMediaPlayerBinder.removeOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
            activity.mMediaPlayerBinder = null;
        }
    }
}
