/*
 * Binds SearchActivity to the music service. It stores the PlayerBinder, registers the activity's
 * playback listener and, if a media manager exists, refreshes the now-playing bar and background.
 * Disconnect unregisters the listener and clears the binder.
 */
package com.telrizo.localmusicmodule.ui;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.Log;

import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;

class SearchServiceConnection implements MusicServiceClient.ServiceConnectionListener {
    private final SearchActivity activity;

    SearchServiceConnection(SearchActivity act) {
        activity = act;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.mMediaPlayerBinder = (MediaPlayerService.PlayerBinder) service;
        Log.i(SearchActivity.TAG, "onServiceConnected");
        // The listener is registered even when mediaPlayerManager is null; only the UI refresh
        // depends on it.
        activity.mMediaPlayerBinder.addOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
        if (activity.mediaPlayerManager != null) {
            Log.e(SearchActivity.TAG, "onServiceConnected " + activity.mediaPlayerManager.getPlayingSong());
            activity.loadPlayingSongCover(activity.mediaPlayerManager.getPlayingSong());
            activity.updateSongNameAndArtist(activity.mediaPlayerManager.getPlayingSong());
            activity.updatePlayPause(activity.mediaPlayerManager.getPlayState());
            activity.notifyAnimState(activity.mediaPlayerManager.getPlayState());
            // Unlike the local-music connection, this overwrites playingSong even when the manager
            // returns null.
            activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
            activity.notifyBackgroundChange(activity.playingSong);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Guarding on the binder makes a repeated disconnect do nothing.
        if (activity.mMediaPlayerBinder != null) {
            activity.mMediaPlayerBinder.removeOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
            activity.mMediaPlayerBinder = null;
        }
    }
}
