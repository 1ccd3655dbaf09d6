/*
 * Drives the two lyric line switchers of ScreenOffActivity from playback progress and ignores all
 * other playback events. On each progress update it seeks the activity's lineProvider to the
 * position. It then pushes the current and next sentences into their switchers, or blanks both
 * when there is no lyric.
 */
package com.telrizo.music.activity;

import android.widget.TextView;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;

class PlaybackProgressListener implements PlaybackListener {

    final ScreenOffActivity activity;

    PlaybackProgressListener(ScreenOffActivity screenOffActivity) {
        this.activity = screenOffActivity;
    }

    @Override
    public void onPlayNewSong(Song song) {
    }

    @Override
    public void onMusicPlayed() {
    }

    @Override
    public void onMusicPaused() {
    }

    @Override
    public void onPlayProgressUpdate(int position) {
        if (this.activity.lineProvider.hasLyric()) {
            // Seeking first means the sentence getters below read the lines for this position.
            this.activity.lineProvider.seekTo(position);
            // Only update the switchers when the text actually changes, to avoid restarting their animation
            String str1 = ((TextView) this.activity.currentLineSwitcher.getCurrentView()).getText().toString();
            String str2 = this.activity.lineProvider.getCurrentSentence(this.activity);
            if (!str1.equals(str2)) {
                this.activity.currentLineSwitcher.setText(str2);
            }
            // The next line is compared on its own, so it can change while the current line stays
            // the same.
            str1 = ((TextView) this.activity.nextLineSwitcher.getCurrentView()).getText().toString();
            str2 = this.activity.lineProvider.getNextSentence(this.activity);
            if (!str1.equals(str2)) {
                this.activity.nextLineSwitcher.setText(str2);
                return;
            }
            return;
        }
        // Without a lyric both switchers are set to empty text on every update, with no
        // compare-first check.
        this.activity.currentLineSwitcher.setText("");
        this.activity.nextLineSwitcher.setText("");
    }

    @Override
    public void onPlayModeChanged(int playMode) {
    }

    @Override
    public void onSongDurationUpdate(int duration) {
    }
}
