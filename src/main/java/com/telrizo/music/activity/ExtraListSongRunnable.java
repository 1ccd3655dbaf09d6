/*
 * Background job started by PlayListClickListener. It reads the song ids of the listener's
 * playlist and, when hasSongsInPlayList is true, passes them to deleteQuietly on the media player
 * manager. It then reports the outcome to the activity's handler as message 24, with the Boolean
 * as obj.
 */
package com.telrizo.music.activity;

class ExtraListSongRunnable implements Runnable {
    final PlayListClickListener clickListener;

    ExtraListSongRunnable(PlayListClickListener playListClickListener) {
        this.clickListener = playListClickListener;
    }

    @Override
    public void run() {
        Long[] songIds = this.clickListener.activity.extraListSongDbManager.listSongIdsForPlayList(this.clickListener.playList);
        boolean isSuccess = this.clickListener.activity.extraListSongDbManager.hasSongsInPlayList(this.clickListener.playList);
        if (isSuccess) {
            // A playlist id of 0 selects the first deleteQuietly code; any other id selects the
            // second.
            if (this.clickListener.playList.getId().equals(Long.valueOf(0))) {
                this.clickListener.activity.mediaPlayerManager.deleteQuietly(6, songIds);
            } else {
                this.clickListener.activity.mediaPlayerManager.deleteQuietly(5, songIds);
            }
        }
        this.clickListener.activity.mHandler.obtainMessage(24, Boolean.valueOf(isSuccess)).sendToTarget();
    }
}
