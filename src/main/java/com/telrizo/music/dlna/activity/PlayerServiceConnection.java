/*
 * Links DLNAActivity to the bound media player service. On connect it stores the binder, registers
 * the activity's playback listener and brings the bottom bar up to date. On disconnect it removes
 * the listener and clears the binder, which is the same cleanup onDestroy does when the binder is
 * still set.
 */
package com.telrizo.music.dlna.activity;

import android.content.ComponentName;
import android.os.IBinder;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;

class PlayerServiceConnection implements MusicServiceClient.ServiceConnectionListener {
    final DLNAActivity activity;

    PlayerServiceConnection(DLNAActivity activity){
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The IBinder is cast to PlayerBinder; a binder of any other type would throw
        // ClassCastException.
        activity.mMediaPlayerBinder = (MediaPlayerService.PlayerBinder) service;
        activity.mMediaPlayerBinder.addOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
        // Fills the bar with the current song and state right away instead of waiting for the next
        // player broadcast.
        if (activity.mediaPlayerManager != null) {
            Song song = activity.mediaPlayerManager.getPlayingSong();
            activity.loadPlayingSongCover(song);
            activity.updateSongNameAndArtist(song);
            int state = activity.mediaPlayerManager.getPlayState();
            activity.updatePlayPause(state);
            activity.notifyAnimState(state);
            activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
            activity.notifyBackgroundChange(activity.playingSong);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Guarded because onDestroy may already have removed the listener and cleared the binder.
        if (activity.mMediaPlayerBinder != null) {
            activity.mMediaPlayerBinder.removeOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
            activity.mMediaPlayerBinder = null;
        }
    }
}
