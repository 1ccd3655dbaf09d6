/*
 * Turns each buffering callback from the native player into an app-wide broadcast that carries
 * flag 4 and the buffered percent, so listeners can follow buffering without holding the player.
 */
package com.telrizo.music.service;

import android.content.Intent;

import com.example.root.checkappmusic.FiioMediaPlayer;

class BufferingUpdateListener implements FiioMediaPlayer.OnBufferingUpdateListener {
    final MediaPlayerService service;

    BufferingUpdateListener(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Sends one broadcast per callback and passes percent through unchanged, with no clamping
        // or rate limiting.
        service.sendBroadcast(new Intent("com.telrizo.musicalone.player.brocast").putExtra("flag", 4).putExtra("percent", percent));
    }
}
