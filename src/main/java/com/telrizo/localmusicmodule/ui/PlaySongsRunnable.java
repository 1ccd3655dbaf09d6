/*
 * Holds the arguments of one play request so that, when run, the activity's player manager starts
 * local playback of those song ids at the given song and position.
 */
package com.telrizo.localmusicmodule.ui;

class PlaySongsRunnable implements Runnable {
    final LocalMusicCallback owner;
    final Long[] songIds;
    final Long songId;
    final int position;

    PlaySongsRunnable(LocalMusicCallback owner, Long[] songIds, Long songId, int position){
        this.owner = owner;
        this.songIds = songIds;
        this.songId = songId;
        this.position = position;
    }

    @Override
    public void run() {
        owner.activity.mediaPlayerManager.playLocal(owner.activity, songIds, songId, position);
    }
}
