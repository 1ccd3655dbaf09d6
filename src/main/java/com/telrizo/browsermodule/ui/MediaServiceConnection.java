/*
 * Links the browser screen to the media player service. On connect it stores the binder, registers
 * the activity's playback-state listener and copies the current song and play state into the UI.
 * On disconnect it unregisters that listener and drops the binder. The UI sync needs
 * mediaPlayerManager; without it only the binder and listener are wired.
 */
package com.telrizo.browsermodule.ui;

import android.content.ComponentName;
import android.os.IBinder;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;

class MediaServiceConnection implements MusicServiceClient.ServiceConnectionListener{
    private final BaseBrowserActivity activity;

    MediaServiceConnection(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The IBinder is cast to PlayerBinder, so this only works with that service's binder.
        activity.mMediaPlayerBinder = (MediaPlayerService.PlayerBinder) service;
        activity.mMediaPlayerBinder.addOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
        if (activity.mediaPlayerManager != null) {
            Song playingSong = activity.mediaPlayerManager.getPlayingSong();
            if (playingSong != null) { // 如果mediaPlayerService中playingSong不为空，则将该值赋给当前页面的playingSong
                activity.playingSong = playingSong;
            }
            // Cover, title and play state refresh even when no song is known; notifyPlayState and
            // the background change below need a non-null playingSong.
            activity.loadCover(false);
            //播放歌曲名和歌手名
            activity.updateSongNameAndArtist(activity.playingSong);
            //更新播放按钮状态
            int state = activity.mediaPlayerManager.getPlayState();
            activity.updatePlayPause(state);
            activity.notifyAnimState(state);
            if (activity.playingSong != null) {
                activity.notifyPlayState(activity.playingSong, state);
                activity.notifyBackgroundChange(activity.iv_blurView, activity.playingSong, activity.mediaPlayerManager.getPlayerFlag());
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The null check makes a disconnect without an earlier connect a no-op; the listener is
        // removed before the binder reference is dropped.
        if (activity.mMediaPlayerBinder != null) {
            activity.mMediaPlayerBinder.removeOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
            activity.mMediaPlayerBinder = null;
        }
    }
}
