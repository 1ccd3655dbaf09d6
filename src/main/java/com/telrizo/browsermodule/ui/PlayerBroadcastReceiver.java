/*
 * Keeps a browser activity in step with two broadcasts, one for player state and one for a
 * finished download. It reads and writes the activity's playingSong field and calls its cover,
 * title, background, play-state and adapter refresh methods, so this receiver and the activity
 * share that state. A player-state broadcast refreshes the controls and, when the song changes,
 * the cover and text. A download broadcast reloads both covers for the current song and redraws
 * the list.
 */
package com.telrizo.browsermodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

class PlayerBroadcastReceiver extends BroadcastReceiver {
    final BaseBrowserActivity activity;

    PlayerBroadcastReceiver(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 65535 is the no-match value, so any action other than the two known ones leaves it
        // unchanged and nothing happens.
        char actionType = 65535;
        // The hash is compared first and equals then confirms the action, so another action with
        // an equal hash still ends as no match.
        int hashCode = action.hashCode();
        if (hashCode != -1408040269) {
            if (hashCode == 1497619185 && action.equals("com.telrizo.musicalone.player.brocast")) {
                actionType = 0;
            }
        } else if (action.equals("com.telrizo.downloadFinish")) {
            actionType = 1;
        }
        if (actionType != 0) {
            if (actionType == 1) {
                // The covers and background are reloaded only when the activity's song equals the
                // one now playing, and the list is refreshed in every case.
                if (activity.mediaPlayerManager != null && activity.playingSong != null && activity.playingSong.equals(activity.mediaPlayerManager.getPlayingSong())) {
                    activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
                    activity.loadCover(false);
                    activity.loadCover(true);
                    activity.notifyBackgroundChange(activity.iv_blurView, activity.playingSong, activity.mediaPlayerManager.getPlayerFlag());
                }
                RecyclerView.Adapter adapter = activity.mAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            try {
                // Makes sure the manager exists before its play state is read.
                activity.checkMediaManager();
                int playState = activity.mediaPlayerManager.getPlayState();
                activity.updatePlayPause(playState);
                activity.notifyAnimState(playState);
                // The songs are compared by reference, so when the manager returns a different
                // object the cover, title and background are all updated.
                if (activity.playingSong != activity.mediaPlayerManager.getPlayingSong()) {
                    activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
                    activity.loadCover(false);
                    activity.updateSongNameAndArtist(activity.playingSong);
                    activity.notifyBackgroundChange(activity.iv_blurView, activity.playingSong, activity.mediaPlayerManager.getPlayerFlag());
                }
                if (activity.playingSong != null) {
                    activity.notifyPlayState(activity.playingSong, playState);
                } else {
                    // With no current song, null is passed together with state 2.
                    activity.notifyPlayState(null, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
