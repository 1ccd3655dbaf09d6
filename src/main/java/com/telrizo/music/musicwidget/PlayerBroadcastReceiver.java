/*
 * Relays player broadcasts to the widget service. On the player broadcast action, the "update"
 * extra chooses whether song info, play state or play mode is pushed through WidgetService's send
 * methods. On the media-player service action with flag 998, the current song is sent again with
 * the second argument set to true. While BLinkerControlImpl reports a request in progress, song
 * data comes from the BLinker data holder; otherwise it comes from service.playerController, which
 * stays null until the service connection supplies it.
 */
package com.telrizo.music.musicwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.db.bean.Song;

class PlayerBroadcastReceiver extends BroadcastReceiver {
    final WidgetService service;

    PlayerBroadcastReceiver(WidgetService widgetservice) {
        service = widgetservice;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.telrizo.musicalone.player.brocast".equals(action)) {
            //更新歌曲
            if ("update music".equals(intent.getStringExtra("update"))) {
                // During a BLinker request, song and state are read from its data holder. A null
                // song is still sent, marked by isEmpty being true.
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    Song song = BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().getPlayingSong();
                    int playState = BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().getPlayState();
                    boolean isEmpty = song == null;
                    service.sendSongInfo(song, isEmpty);
                    service.sendPlayState(playState);
                } else {
                    // On the local path, nothing is sent when there is no controller or no playing
                    // song, so the widget keeps whatever it last showed.
                    if (service.playerController != null && service.playerController.getPlayingSong() != null) {
                        service.sendSongInfo(service.playerController.getPlayingSong(), false);
                        service.sendPlayState(service.playerController.getPlayState());
                    }
                }
            } else if ("update state".equals(intent.getStringExtra("update"))) {
                if (service.playerController != null) {
                    service.sendPlayState(service.playerController.getPlayState());
                }
            } else if ("update mode".equals(intent.getStringExtra("update"))) {
                // Play mode is only sent from the local controller here, even while a BLinker
                // request is active.
                if (service.playerController != null) {
                    service.sendPlayMode(service.playerController.getPlayerMode());
                }
            }
        }
        if ("com.telrizo.music.service.meidaplayer".equals(action)) {
            // A missing flag defaults to -1, which matches nothing and is ignored.
            int flag = intent.getIntExtra("flag", -1);
            int DOWN_LOAD_COVER = 998;
            if (flag == DOWN_LOAD_COVER && service.playerController != null) {
                service.sendSongInfo(service.playerController.getPlayingSong(), true);
            }
        }

    }
}
