/*
 * Error listener for the native player. It does nothing and returns false for every what/extra
 * pair.
 */
package com.telrizo.music.service;

import com.example.root.checkappmusic.FiioMediaPlayer;

class PlaybackErrorListener implements FiioMediaPlayer.OnErrorListener {
    final MediaPlayerService service;

    PlaybackErrorListener(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public boolean onError(int what, int extra) {
        return false;
    }
}
