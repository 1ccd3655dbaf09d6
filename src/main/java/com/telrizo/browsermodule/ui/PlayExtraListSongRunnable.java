/*
 * Starts local playback of a playlist and is posted to the UI thread by
 * ExtraListSongBrowserActivity.onPlay. It first calls PlayListManager's setPlayingListFlag with
 * the position and the activity's key name, then has the media manager play the ids starting from
 * id at position.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.music.util.PlayListManager;

class PlayExtraListSongRunnable implements Runnable {
    final ExtraListSongBrowserActivity activity;
    final int position;
    final Long[] ids;
    final Long id;

    PlayExtraListSongRunnable(
            ExtraListSongBrowserActivity activity,
            int position,
            Long[] ids,
            Long id
    ) {
        this.activity = activity;
        this.position = position;
        this.ids = ids;
        this.id = id;
    }

    @Override
    public void run() {
        PlayListManager.getInstant().setPlayingListFlag(position, activity.getKeyName(activity.key));
        // mediaPlayerManager is expected to be non-null, since onPlay calls checkMediaManager
        // before posting this task.
        activity.mediaPlayerManager.playLocal(activity, ids, id, position);
    }
}
