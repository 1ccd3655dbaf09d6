/*
 * Playback listener that only drives the activity's progress bar. Duration updates set its maximum
 * and progress updates set its position, and all other playback events are ignored.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;

class PlayListPlayerCallback implements PlaybackListener {
    final PlayListActivity activity;

    PlayListPlayerCallback(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayModeChanged(int i) {
    }

    @Override
    public void onMusicPaused() {
    }

    @Override
    public void onMusicPlayed() {
    }

    @Override
    public void onPlayNewSong(Song song) {
    }

    @Override
    public void onPlayProgressUpdate(int msec) {
        // While isSeeking is set, progress reported by the player is not written to the bar.
        if (!activity.isSeeking) {
            activity.pb_progress.setProgress(msec);
        }
    }

    @Override
    public void onSongDurationUpdate(int msec) {
        // Comparing against currentDuration skips repeated reports: three calls with 180000 set
        // the maximum once, and a later 200000 sets it again.
        if (activity.currentDuration != msec) {
            activity.pb_progress.setMax(msec);
            activity.currentDuration = msec;
        }
    }
}
