package com.telrizo.music.service;

/**
 * Posted to the service's main handler when a PlayerRunnable ends. When a song is loaded, its
 * position is kept, the media session (and with it the notification) takes the song and play
 * state, and the memory-play record follows when memory play is on.
 */
class FinishPlayRunnable implements Runnable {
    final MediaPlayerService.PlayerRunnable playerRunnable;

    FinishPlayRunnable(MediaPlayerService.PlayerRunnable playerRunnable) {
        this.playerRunnable = playerRunnable;
    }

    @Override
    public void run() {
        MediaPlayerService service = playerRunnable.service;
        if (service.playingSong == null) {
            return;
        }
        service.setCurrentDuration(MediaPlayerService.mFiioMediaPlayer.getCurrentPosition());
        service.updateMetaDataAndPlayState();
        service.updateMemoryPlaylist();
    }
}
