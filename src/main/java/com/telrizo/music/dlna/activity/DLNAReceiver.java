/*
 * Handles the two actions registered in DLNAActivity.registerReceiver. A device-added broadcast
 * refreshes the fragment's devices and closes the loading dialog. A player broadcast brings the
 * bottom bar's cover, text, button icon, cover rotation and blurred background in line with the
 * music client's current song and state.
 */
package com.telrizo.music.dlna.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DLNAReceiver extends BroadcastReceiver {
    final DLNAActivity activity;
    DLNAReceiver(DLNAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.geniusgithub.allshare.add_dms_device":
                // View type 2 is the one onStart selects for server status 0; an arriving device
                // switches the fragment to view 0 before its devices are set.
                if (activity.fragment.getmViewType() == 2) {
                    activity.fragment.switchView(0);
                }
                activity.fragment.setDevices(activity.mAllShareProxy.i().b());
                activity.closeLoadingDialog();
                break;
            case "com.telrizo.musicalone.player.brocast":
                // Cover and text change only for a non-null song, so a null song leaves the
                // previous cover and text in place.
                if (activity.mediaPlayerManager.getPlayingSong() != null) {
                    activity.loadPlayingSongCover(activity.mediaPlayerManager.getPlayingSong());
                    activity.updateSongNameAndArtist(activity.mediaPlayerManager.getPlayingSong());
                }
                int state = activity.mediaPlayerManager.getPlayState();
                activity.updatePlayPause(state);
                activity.notifyAnimState(state);
                // This is a reference comparison: the background refreshes only when
                // getPlayingSong returns a different object from the stored one, including a
                // change to or from null.
                if (activity.playingSong != activity.mediaPlayerManager.getPlayingSong()){
                    activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
                    activity.notifyBackgroundChange(activity.playingSong);
                }
                break;
        }
    }
}
