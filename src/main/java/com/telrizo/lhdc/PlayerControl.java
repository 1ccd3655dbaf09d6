/*
 * Playback commands and a readiness check, implemented by LhdcService.
 */
package com.telrizo.lhdc;

import com.telrizo.music.db.bean.Song;

public interface PlayerControl {
    void play(Song song);

    void pause();

    void resume();

    void stop();

    boolean isReady();
}
