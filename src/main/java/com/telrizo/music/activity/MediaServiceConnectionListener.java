/*
 * Binding callback for ScreenOffActivity. On connect it stores the player binder and registers the
 * activity's playback state listener. When a media player manager exists, it also reads the
 * playing song and refreshes the views, play state, blurred background, song info and cover from
 * it. On disconnect it unregisters that listener and clears the binder.
 */
package com.telrizo.music.activity;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.Log;

import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;

class MediaServiceConnectionListener implements MusicServiceClient.ServiceConnectionListener {
    final ScreenOffActivity activity;

    MediaServiceConnectionListener(ScreenOffActivity screenOffActivity) {
        this.activity = screenOffActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("ScreenOffActivity", "onServiceConnected: ");
        // The IBinder is cast to MediaPlayerService.PlayerBinder, so a service that returns
        // another binder type would throw ClassCastException here.
        this.activity.playerBinder = (MediaPlayerService.PlayerBinder) service;
        Log.i("ScreenOffActivity", "onServiceConnected");
        this.activity.playerBinder.addOnPlaybackStateChangeListener(this.activity.playbackStateListener);
        if (this.activity.mediaPlayerManager != null) {
            this.activity.playingSong = this.activity.mediaPlayerManager.getPlayingSong();
            // finish only schedules the activity's end; the updates below still run, in that case
            // with a null song.
            if (this.activity.playingSong == null ) {
                Log.e("ScreenOffActivity", "onServiceConnected: playingSong = null!");
                this.activity.finish();
            }
            this.activity.updateViews();
            this.activity.updateSongState(this.activity.playingSong);
            this.activity.updatePlayState(this.activity.mediaPlayerManager.getPlayState());
            this.activity.loadBlurBackground(this.activity.playingSong);
            this.activity.updateSongInfo(this.activity.playingSong);
            this.activity.updateCover(this.activity.playingSong);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The null check makes a repeated disconnect do nothing, and keeps the removal paired with
        // the registration made on connect.
        if (this.activity.playerBinder != null) {
            this.activity.playerBinder.removeOnPlaybackStateChangeListener(this.activity.playbackStateListener);
            this.activity.playerBinder = null;
        }
    }
}
