/*
 * Runnable that plays local songs through the activity's mediaPlayerManager, passing the id array,
 * chosen id and position captured at construction; mediaPlayerManager must be non-null.
 */
package com.telrizo.browsermodule.ui;

class PlaySongTask implements Runnable{
    private final BaseBrowserActivity activity;
    private final Long[] songIds;
    private final Long songId;
    private final int position;

    PlaySongTask(BaseBrowserActivity activity, Long[] songIds, Long songId, int position) {
        this.activity = activity;
        this.songIds = songIds;
        this.songId = songId;
        this.position = position;
    }

    @Override
    public void run() {
        activity.mediaPlayerManager.playLocal(activity,songIds,songId,position);
    }
}
