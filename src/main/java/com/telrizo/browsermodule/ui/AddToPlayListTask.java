/*
 * Runnable that opens the add-to-playlist screen for the given songs; the list is cast to
 * ArrayList, so callers must pass an ArrayList or run throws ClassCastException.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.playlistmodule.ui.AddToPlayListActivity;

import java.util.ArrayList;
import java.util.List;

class AddToPlayListTask implements Runnable{
    private final BaseBrowserActivity activity;
    private final List songs;

    AddToPlayListTask(BaseBrowserActivity activity, List songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public void run() {
        AddToPlayListActivity.launch(activity, (ArrayList) songs);
    }
}
