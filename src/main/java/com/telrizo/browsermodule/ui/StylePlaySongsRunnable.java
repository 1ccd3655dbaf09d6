package com.telrizo.browsermodule.ui;

/**
 * Holds the play arguments so onPlay can hand playLocal to the UI thread as one task.
 */
class StylePlaySongsRunnable implements Runnable {
    final StyleBrowserActivity activity;
    final Long[] songIds;
    final Long selectedId;
    final int position;

    StylePlaySongsRunnable(StyleBrowserActivity activity, Long[] songIds, Long selectedId, int position) {
        this.activity = activity;
        this.songIds = songIds;
        this.selectedId = selectedId;
        this.position = position;
    }
    @Override
    public void run() {
        activity.mediaPlayerManager.playLocal(activity, songIds, selectedId, position);
    }
}
