/*
 * Click listener that finishes the playlist activity whatever view was clicked.
 */
package com.telrizo.playlistmodule.ui;

import android.view.View;

class PlayListCloseClickListener implements View.OnClickListener {
    final PlayListActivity activity;

    PlayListCloseClickListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
