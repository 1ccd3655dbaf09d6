/*
 * Feeds playback progress into the activity's pb_progress bar: progress ticks set its value and
 * duration updates set its maximum. The pause, play, mode and new-song callbacks are left empty.
 */
package com.telrizo.browsermodule.ui;

import android.widget.ProgressBar;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;

class PlayProgressListener implements PlaybackListener{
    private final BaseBrowserActivity activity;

    PlayProgressListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMusicPaused() {

    }

    @Override
    public void onMusicPlayed() {

    }

    @Override
    public void onPlayModeChanged(int mode) {

    }

    @Override
    public void onPlayProgressUpdate(int progress) {
        ProgressBar progressBar = activity.pb_progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onSongDurationUpdate(int curDuration) {
        // The maximum is set only when the duration changes. currentDuration is updated only when
        // the bar exists, so a call made without a bar is retried next time. For example, 180000
        // followed by 180000 sets the max once.
        if (activity.currentDuration != curDuration) {
            ProgressBar progressBar = activity.pb_progress;
            if (progressBar != null) {
                progressBar.setMax(curDuration);
                activity.currentDuration = curDuration;
            }
        }
    }

    @Override
    public void onPlayNewSong(Song newSong) {

    }
}
