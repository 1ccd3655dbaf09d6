/*
 * Feeds playback duration and position into the activity's progress bar; only duration and
 * progress updates are acted on, and the other playback events are ignored.
 */
package com.telrizo.music.activity;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;

class MyMusicPlayProgressListener implements PlaybackListener {
    private final MyMusicActivity activity;

    MyMusicPlayProgressListener(MyMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSongDurationUpdate(int duration) {
        // The bar's maximum is reset only when the duration differs from the cached
        // currentDuration.
        if(activity.currentDuration != duration) {
            activity.pb_progress.setMax(duration);
            activity.currentDuration = duration;
        }
    }

    @Override
    public void onPlayProgressUpdate(int progress) {
        // Position updates are dropped while activity.isSeeking is true.
        if(!activity.isSeeking) {
           activity.pb_progress.setProgress(progress);
        }
    }

    @Override
    public void onMusicPlayed() {
    }

    @Override
    public void onMusicPaused() {

    }

    @Override
    public void onPlayNewSong(Song newSong) {

    }

    @Override
    public void onPlayModeChanged(int newMode) {

    }
}
