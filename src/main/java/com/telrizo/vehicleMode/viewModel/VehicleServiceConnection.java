/*
 * Handles binding of the media player service for vehicle mode. On connect it keeps the binder,
 * subscribes the view model's playback listener, seeds the LiveData with the service's current
 * queue, song, love flag, play state and mode, and then switches the service into vehicle mode. On
 * disconnect it drops the subscription and the binder.
 */
package com.telrizo.vehicleMode.viewModel;

import android.content.ComponentName;
import android.os.IBinder;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.PlayListManager;

class VehicleServiceConnection implements MusicServiceClient.ServiceConnectionListener {
    final VehicleViewModel viewModel;

    VehicleServiceConnection(VehicleViewModel vehicleViewModel) {
        viewModel = vehicleViewModel;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast throws ClassCastException if the bound service returns some other binder type.
        viewModel.playerBinder = (MediaPlayerService.PlayerBinder) service;
        viewModel.playerBinder.addOnPlaybackStateChangeListener(viewModel.playbackListener);
        if (null != viewModel.playerService) {
            viewModel.playlistIds.setValue(viewModel.playerService.getQueue());
            Song song = viewModel.playerService.getPlayingSong();
            if (null != song) {
                viewModel.currentSong.setValue(song);
                boolean isLove = PlayListManager.getInstant().isLove(song);
                viewModel.loveState.setValue(isLove);
            }
            int playState = viewModel.playerService.getPlayState();
            viewModel.playState.setValue(playState);
            // The play mode is skipped when release has already cleared playModeManager.
            if (null != viewModel.playModeManager) {
                viewModel.playMode.setValue(viewModel.playModeManager.getPlayMode());
            }
            viewModel.playerService.setVehicleMode(true);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (viewModel.playerBinder != null) {
            viewModel.playerBinder.removeOnPlaybackStateChangeListener(viewModel.playbackListener);
            viewModel.playerBinder = null;
        }
    }
}
