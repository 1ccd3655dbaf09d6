/*
 * Receives playback callbacks for LocalMusicActivity and keeps its bottom progress bar in step
 * with the player. A new song is passed on to the activity only while BLinkerControlImpl reports a
 * request in progress. Pause, play and mode changes are ignored.
 */
package com.telrizo.localmusicmodule.ui;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;

class LocalMusicPlaybackListener implements PlaybackListener {
    private final LocalMusicActivity activity;

    LocalMusicPlaybackListener(LocalMusicActivity act) {
        activity = act;
    }

    @Override
    public void onMusicPaused() {

    }

    @Override
    public void onMusicPlayed() {

    }

    @Override
    public void onPlayNewSong(Song song) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // The play state is read from the global MediaPlayerService at the moment the song
            // changes.
            activity.notifyPlayState(song, FiiOApplication.getMediaPlayerService().getPlayState());
        }
    }

    @Override
    public void onPlayProgressUpdate(int progress) {
        activity.pb_progress.setProgress(progress);

    }

    @Override
    public void onSongDurationUpdate(int duration) {
        // activity.currentDuration caches the last max, so the bar's range is reset only when the
        // duration really changes.
        if (activity.currentDuration != duration) {
            activity.pb_progress.setMax(duration);
            activity.currentDuration = duration;
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {

    }
}
