/*
 * Forwards the player's duration and progress callbacks into the view model's LiveData. The
 * new-song, play, pause and mode callbacks do nothing here; song and state reach the view model
 * through the broadcast receiver and the service connection.
 */
package com.telrizo.vehicleMode.viewModel;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;

class VehiclePlaybackListener implements PlaybackListener {
    final VehicleViewModel viewModel;

    VehiclePlaybackListener(VehicleViewModel vehicleViewModel) {
        viewModel = vehicleViewModel;
    }

    @Override
    public void onPlayNewSong(Song song) {

    }

    @Override
    public void onSongDurationUpdate(int progress) {
        if (null != viewModel.songDuration) viewModel.songDuration.setValue(progress);
    }

    @Override
    public void onPlayProgressUpdate(int songProgre) {
        if (null != viewModel.playProgress) viewModel.playProgress.setValue(songProgre);
    }

    @Override
    public void onMusicPlayed() {

    }

    @Override
    public void onMusicPaused() {

    }

    @Override
    public void onPlayModeChanged(int newMode) {

    }
}
