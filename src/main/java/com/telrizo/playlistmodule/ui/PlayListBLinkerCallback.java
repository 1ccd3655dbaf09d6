/*
 * Callback for a BLinker playlist request. On success it has the presenter reload the playlists
 * with the application context, and a failure is ignored.
 */
package com.telrizo.playlistmodule.ui;

import com.telrizo.blinker.provider.BLinkerRequester;

class PlayListBLinkerCallback implements BLinkerRequester.BLinkerPlayListCallback {
    final PlayListActivity activity;

    PlayListBLinkerCallback(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBLinkerPlayListSuccess() {
        activity.playlistPresenter.refreshPlaylists(activity.getApplicationContext());
    }

    @Override
    public void onBLinkerPlayListFailed() {
    }
}
