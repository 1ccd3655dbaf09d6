/*
 * Reacts to the music player's broadcast by pulling fresh state from the view model's service
 * client into its LiveData. An "update music" extra refreshes the song, its love flag and the play
 * state, and "update state" refreshes only the play state. Any other action or extra is ignored.
 */
package com.telrizo.vehicleMode.viewModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.PlayListManager;

import java.util.Objects;

class VehicleMusicReceiver extends BroadcastReceiver {
    final VehicleViewModel viewModel;

    VehicleMusicReceiver(VehicleViewModel vehicleViewModel) {
        viewModel = vehicleViewModel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Objects.equals(intent.getAction(), "com.telrizo.musicalone.player.brocast")) return;
        String status = intent.getStringExtra("update");
        if (Objects.equals(status, "update music")) {
            Song song=viewModel.playerService.getPlayingSong();
            // With no playing song, the previous song and love values stay as they were.
            if (null != song) {
                viewModel.currentSong.setValue(song);
                boolean isLove=PlayListManager.getInstant().isLove(song);
                viewModel.loveState.setValue(isLove);
            }
            int playState = viewModel.playerService.getPlayState();
            viewModel.playState.setValue(playState);
        } else if (Objects.equals(status, "update state")) {
            int playState = viewModel.playerService.getPlayState();
            viewModel.playState.setValue(playState);
        }
    }
}
