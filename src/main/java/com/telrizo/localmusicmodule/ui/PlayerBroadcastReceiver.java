/*
 * Reacts to app-wide broadcasts for the local music screen: the action string is first mapped to a
 * small command number, and that number then picks the handling. Player updates refresh the bottom
 * controls, cover, background and per-song play state. A finished download reloads covers in the
 * activity and in every tab fragment, and two other actions close the screen. Any other action
 * leaves the command at -1 and does nothing.
 */
package com.telrizo.localmusicmodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrizo.localmusicmodule.ui.fragments.BaseTabFm;

import java.util.List;

class PlayerBroadcastReceiver extends BroadcastReceiver {
    final LocalMusicActivity activity;

    PlayerBroadcastReceiver(LocalMusicActivity owner){
        this.activity =  owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int cmd = -1;
        // A string switch compares with equals, so only exact, case-sensitive matches set a
        // command.
        switch (action) {
            case "com.telrizo.musicalone.player.brocast":
                cmd = 0;
                break;
            case "com.telrizo.music.firstscanconfirm":
                cmd = 2;
                break;
            case "com.telrizo.blinker.action":
                cmd = 1;
                break;
            case "com.telrizo.downloadFinish":
                cmd = 3;
                break;
        }
        switch (cmd) {
            case 3: //更新图片
                if (activity.checkMediaManager()) {
                    // Uses equals, not identity: the refresh runs only while the activity's song
                    // still matches what the player reports, and the player's instance then
                    // replaces the activity's copy.
                    if (activity.playingSong != null && activity.playingSong.equals(activity.mediaPlayerManager.getPlayingSong())) {
                        activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
                        activity.loadPlayingSongCover(activity.playingSong);
                        activity.notifyBackgroundChange(activity.iv_blurView, activity.playingSong, activity.mediaPlayerManager.getPlayerFlag());
                    }
                    // The raw-list cast lets the activity's fragment list be walked as BaseTabFm;
                    // null slots are skipped.
                    for (BaseTabFm fragment : (List<BaseTabFm>) (List) activity.fragments) {
                        if (fragment != null) {
                            fragment.afterDownloadCover();
                        }
                    }
                }
                break;
            case 0:
                if (activity.checkMediaManager()) {
                    int playerState = activity.mediaPlayerManager.getPlayState();
                    activity.updatePlayPause(playerState);//更新播放和暂停按钮
                    activity.notifyAnimState(playerState);
                    // Identity comparison: any different instance, including a change to or from
                    // null, reloads the cover, the title and the background.
                    if (activity.playingSong !=  activity.mediaPlayerManager.getPlayingSong()) {
                        activity.playingSong = activity.mediaPlayerManager.getPlayingSong();
                        activity.loadPlayingSongCover(activity.playingSong);
                        activity.updateSongNameAndArtist(activity.playingSong);
                        activity.notifyBackgroundChange(activity.iv_blurView,activity.playingSong, activity.mediaPlayerManager.getPlayerFlag());
                    }
                    // Play state for the list is pushed only when there is a current song.
                    if (activity.playingSong != null) {
                        activity.notifyPlayState(activity.playingSong,playerState);
                    }
                }
                break;
            case 1:
                // A missing "msg" extra reads as 0, so only an explicit 1 closes the screen.
                int btStatus = intent.getIntExtra("msg", 0);
                if (btStatus == 1) {
                    activity.finish();
                }
                break;
            case 2:
                activity.finish();
                break;
        }
    }

}
