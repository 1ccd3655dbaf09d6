/*
 * Holds ids, id and position so that a later run calls playLocal on ArtistBrowserActivity's
 * mediaPlayerManager with those fixed arguments.
 */
package com.telrizo.browsermodule.ui;

class ArtistPlayRunnable implements Runnable {
    final ArtistBrowserActivity activity;
    final Long[] ids;
    final Long id;
    final int position;

    ArtistPlayRunnable(ArtistBrowserActivity activity, Long[] ids, Long id, int position) {
        this.activity = activity;
        this.ids = ids;
        this.id = id;
        this.position = position;
    }

    public void run() {
        activity.mediaPlayerManager.playLocal(activity, ids, id, position);
    }
}
