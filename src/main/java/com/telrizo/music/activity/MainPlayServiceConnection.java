/*
 * Ties MainPlayActivity to the player service. On connect it keeps the binder and registers the
 * activity's playback listener there, and also with the requester while BLinkerControlImpl reports
 * a request. Then, if mediaPlayerManager is set, it refreshes the whole screen from the playing
 * song. On disconnect the listener is removed and the binder cleared, so a second disconnect does
 * nothing.
 */
package com.telrizo.music.activity;

import android.content.ComponentName;
import android.os.IBinder;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.service.MediaPlayerService;

class MainPlayServiceConnection implements com.telrizo.music.service.MusicServiceClient.ServiceConnectionListener {
    final MainPlayActivity activity;

    MainPlayServiceConnection(MainPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.mMediaPlayerBinder = (MediaPlayerService.PlayerBinder) binder;
        activity.mMediaPlayerBinder.addOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
        // On a B-Linker remote the player's song and mode reach the screen through the requester.
        if (BLinkerControlImpl.getInstant().isRequesting())
            BLinkerControlImpl.getInstant().getbLinkerRequester().addPlayBackStateChangeListener(activity.mOnPlaybackStateChangeListener);
        // Without a mediaPlayerManager the screen is left as it is.
        if (activity.mediaPlayerManager != null) {
            activity.updateUI(activity.mediaPlayerManager.getPlayingSong());
            activity.updateSongInfo(activity.mediaPlayerManager.getPlayingSong());
            activity.updateNum();
            activity.initViewPager(activity.mediaPlayerManager);
            // playingSong is stored before notifyBackgroundChange receives it, and the lyric view
            // gets the manager and click listener before loadLyric runs.
            activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
            activity.notifyBackgroundChange(activity.playingSong);
            activity.sb_seekbar.setProgress(activity.mediaPlayerManager.getCurrentDuration());
            activity.lrv.setMediaPlayerManager(activity.mediaPlayerManager);
            activity.lrv.setLyricViewClickListener(activity);
            activity.loadLyric(activity.mediaPlayerManager.getPlayingSong(), false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (activity.mMediaPlayerBinder != null) {
            activity.mMediaPlayerBinder.removeOnPlaybackStateChangeListener(activity.mOnPlaybackStateChangeListener);
            activity.mMediaPlayerBinder = null;
        }
    }
}
