/*
 * Binds LocalMusicActivity to the music service. On connect it keeps the PlayerBinder, registers
 * the activity's playback listener, and refreshes the cover, title, background, play button,
 * animation and page play state from the media manager. On disconnect it unregisters the listener
 * and clears the binder.
 */
package com.telrizo.localmusicmodule.ui;

import android.content.ComponentName;
import android.os.IBinder;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;

class LocalMusicServiceConnection implements MusicServiceClient.ServiceConnectionListener {
    private final LocalMusicActivity activity;

    LocalMusicServiceConnection(LocalMusicActivity act) {
        activity = act;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the service returns a MediaPlayerService.PlayerBinder; any other binder
        // type throws ClassCastException.
        activity.mMediaPlayerBinder = (MediaPlayerService.PlayerBinder) service;
        activity.mMediaPlayerBinder.addOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
        if (activity.checkMediaManager()) {
            Song mPlayingSong = activity.mediaPlayerManager.getPlayingSong();//正在播放中的歌曲
            // A null playing song leaves the previous activity.playingSong in place, so the UI
            // shows the last known song, not an empty one.
            if (mPlayingSong != null) activity.playingSong = mPlayingSong;
            activity.loadPlayingSongCover(activity.playingSong);
            activity.updateSongNameAndArtist(activity.playingSong);
            activity.notifyBackgroundChange(activity.iv_blurView, activity.playingSong, activity.mediaPlayerManager.getPlayerFlag());
            // The state is read once and used for the button, the animation and the pages, so all
            // three agree.
            int mState = activity.mediaPlayerManager.getPlayState();
            activity.updatePlayPause(mState);
            activity.notifyAnimState(mState);
            if (activity.playingSong != null)
                activity.notifyPlayState(activity.playingSong, mState);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The null check makes a second disconnect, or one without a prior connect, do nothing.
        if (activity.mMediaPlayerBinder != null) {
            activity.mMediaPlayerBinder.removeOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
            activity.mMediaPlayerBinder = null;
        }
    }
}
