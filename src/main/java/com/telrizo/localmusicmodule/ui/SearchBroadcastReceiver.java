/*
 * Handles SearchActivity's broadcasts. On a playback-state broadcast it refreshes the now-playing
 * bar from the media manager and pushes the play state to every tab fragment. On a delete-history
 * broadcast it removes one search-history entry and shows the history list again. Other actions
 * fall through untouched.
 */
package com.telrizo.localmusicmodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telrizo.localmusicmodule.ui.fragments.BaseTabFm;

import java.util.List;

class SearchBroadcastReceiver extends BroadcastReceiver {
    private final SearchActivity activity;

    SearchBroadcastReceiver(SearchActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(SearchActivity.TAG, "接收到广播: action = " + intent.getAction());
        switch (intent.getAction()) {
            case "com.telrizo.musicalone.player.brocast"://音乐播放状态
                Log.e(SearchActivity.TAG, "onReceive BROADCASTRECEVIER_ACTON");
                activity.loadPlayingSongCover(activity.mediaPlayerManager.getPlayingSong());
                activity.updateSongNameAndArtist(activity.mediaPlayerManager.getPlayingSong());
                activity.updatePlayPause(activity.mediaPlayerManager.getPlayState());
                activity.notifyAnimState(activity.mediaPlayerManager.getPlayState());
                // Songs are compared by reference, so the background is rebuilt only when the
                // manager hands back a different Song object.
                if (activity.playingSong != activity.mediaPlayerManager.getPlayingSong()) {
                    activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
                    activity.notifyBackgroundChange(activity.playingSong);
                }
                if (activity.playingSong != null && activity.mediaPlayerManager != null) {
                    if (activity.fragmentList != null && activity.fragmentList.size() > 0) {
                        // fragmentList is cast through a raw List, so an element that isn't a
                        // BaseTabFm throws ClassCastException inside the loop.
                        for (BaseTabFm f : (List<BaseTabFm>) (List) activity.fragmentList) {
                            f.notifyPlayState(activity.playingSong, activity.mediaPlayerManager.getPlayState());
                        }
                    }
                }
                break;
            case "com.telrizo.music.deletehistory":
                Log.e(SearchActivity.TAG, "onReceive: SEARCH_DELETE_HISTORY");
                // A missing extra yields -1. In that case nothing is deleted, but the history list
                // is still made visible.
                Long value = intent.getLongExtra("searchhistory_id", -1);
                if (value != -1) {
                    activity.searchHistoryDbManager.deleteByKey2(value);
                }

                activity.setSearchHistoryVisible(true);
                break;
        }
    }
}
