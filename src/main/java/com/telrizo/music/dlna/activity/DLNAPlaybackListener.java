/*
 * Receives playback callbacks from the media player service binder and keeps the activity's
 * progress bar in step with them. The pause, play, new-song and play-mode callbacks are empty
 * here; song details reach the bar through DLNAReceiver.
 */
package com.telrizo.music.dlna.activity;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;

class DLNAPlaybackListener implements PlaybackListener {
    final DLNAActivity activity;
    DLNAPlaybackListener(DLNAActivity activity){
        this.activity = activity;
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
    public void onPlayModeChanged(int mode) {

    }

    @Override
    public void onPlayProgressUpdate(int progress) {
        // Progress updates are dropped while activity.isSeeking is true.
        if(!activity.isSeeking){
            activity.pb_progress.setProgress(progress);
        }
    }

    @Override
    public void onSongDurationUpdate(int totalTime) {
        // setMax runs only on a change: a first total of 240000 replaces the initial 100, and a
        // repeated 240000 is skipped.
        if (activity.currentDuration != totalTime) {
            activity.pb_progress.setMax(totalTime);
            activity.currentDuration = totalTime;
        }
    }
}
