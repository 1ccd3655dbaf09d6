/*
 * Callbacks for play, pause, progress, duration, play-mode changes and the start of a new song.
 */
package com.telrizo.music.playback;

import com.telrizo.music.db.bean.Song;

public interface PlaybackListener {

    void onMusicPlayed();
    void  onMusicPaused();
    void onPlayProgressUpdate(int progress);
    void onSongDurationUpdate(int duration);
    void onPlayModeChanged(int playMode);
    void onPlayNewSong(Song song);
}
