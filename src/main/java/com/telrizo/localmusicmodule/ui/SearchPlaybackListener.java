/*
 * Keeps SearchActivity's progress bar in step with playback. It updates progress only while the
 * user isn't seeking, and resets the bar's max only when the duration changes. Other playback
 * events are ignored.
 */
package com.telrizo.localmusicmodule.ui;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;

class SearchPlaybackListener implements PlaybackListener {
    private final SearchActivity activity;

    SearchPlaybackListener(SearchActivity act) {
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

    }

    @Override
    public void onPlayProgressUpdate(int progress) {
        // Skipping updates while isSeeking is true stops the player from pulling the bar away from
        // the user's drag.
        if (!activity.isSeeking) {
            activity.pb_progress.setProgress(progress);
        }
    }

    @Override
    public void onSongDurationUpdate(int duration) {
        if (activity.currentDuration != duration) {
            activity.pb_progress.setMax(duration);
            activity.currentDuration = duration;
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {

    }
}
