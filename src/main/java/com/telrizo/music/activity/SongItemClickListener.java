/*
 * Row tap handler for the list activity. While BLinkerControlImpl reports a request in progress,
 * the row index goes to its requester's play call and nothing else happens. Otherwise fast repeat
 * taps are dropped, and getIDsAndPlay receives the index and the manager's current player flag.
 */
package com.telrizo.music.activity;

import android.view.View;
import android.widget.AdapterView;

import app.util.ClickUtil;
import com.telrizo.blinker.impl.BLinkerControlImpl;

class SongItemClickListener implements AdapterView.OnItemClickListener {
    final ListActivity activity;

    SongItemClickListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // The return skips the fast-click check, so every tap reaches the requester during a
            // request.
            BLinkerControlImpl.getInstant().getbLinkerRequester().play(i, 0, null);
            return;
        }
        if (ClickUtil.isFastClick()) return;
        int playerFlag = activity.mediaPlayerManager.getPlayerFlag();
        activity.getIDsAndPlay(i, playerFlag);
    }
}
