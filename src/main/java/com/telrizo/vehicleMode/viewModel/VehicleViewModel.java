/*
 * Holds vehicle-mode playback state for the UI as LiveData and forwards user actions to the music
 * service client. connect creates the client and the play-mode manager, binds, and registers a
 * broadcast receiver. After that, the service connection, the playback listener and the receiver
 * fill the LiveData through this object's package-private fields. release undoes connect, and the
 * bound flag keeps either call from running twice.
 */
package com.telrizo.vehicleMode.viewModel;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.music.util.PlayModeManager;

public class VehicleViewModel extends ViewModel {
    MusicServiceClient playerService;
    PlayModeManager playModeManager;
    /**
     * Set by the service connection on connect and cleared on disconnect or release; the playback
     * listener stays attached to it while it is set.
     */
    MediaPlayerService.PlayerBinder playerBinder;
    MutableLiveData<Long[]> playlistIds = new MutableLiveData<>();
    MutableLiveData<Song> currentSong = new MutableLiveData<>();
    MutableLiveData<Integer> playProgress = new MutableLiveData<>();
    MutableLiveData<Integer> songDuration = new MutableLiveData<>();
    MutableLiveData<Integer> playState = new MutableLiveData<>();
    MutableLiveData<Integer> playMode = new MutableLiveData<>();
    MutableLiveData<Boolean> loveState = new MutableLiveData<>();
    /**
     * True between connect and release; it guards against binding and registering the receiver
     * twice.
     */
    private boolean bound = false;
    private MusicServiceClient.ServiceConnectionListener serviceListener = new VehicleServiceConnection(this);
    PlaybackListener playbackListener = new VehiclePlaybackListener(this);
    private BroadcastReceiver receiver = new VehicleMusicReceiver(this);

    public void connect(Activity activity) {
        if (!bound) {
            playModeManager = new PlayModeManager(activity);
            playerService = new MusicServiceClient(activity);
            playerService.setServiceConnectionListener(serviceListener);
            playerService.startAndBind();
            bound = true;
            //注册广播
            registerReceiver(activity);
        }
    }

    private void registerReceiver(Activity activity) {
        if (activity == null) return;
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.telrizo.musicalone.player.brocast");
        // Without an explicit handler, onReceive runs on the activity's main thread, so the
        // receiver may call setValue.
        activity.registerReceiver(receiver, broadcastFilter);
    }

    /**
     * Must receive the same activity passed to connect, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that context never registered.
     */
    public void release(Activity activity) {
        if (bound) {
            playerService.setVehicleMode(false);
            playerService.unbind();
            if (playerBinder != null) {
                playerBinder.removeOnPlaybackStateChangeListener(playbackListener);
                playerBinder = null;
            }
            bound = false;
            playModeManager = null;
            //注销广播
            activity.unregisterReceiver(receiver);
        }
    }

    public void playOrPause() {
        if (null != playerService) playerService.playOrPause();
    }

    public MusicServiceClient getPlayerService() {
        return playerService;
    }

    public MutableLiveData<Integer> getPlayMode() {
        return playMode;
    }

    public MutableLiveData<Integer> getPlayState() {
        return playState;
    }

    public MutableLiveData<Integer> getSongDuration() {
        return songDuration;
    }

    public MutableLiveData<Integer> getPlayProgress() {
        return playProgress;
    }

    public MutableLiveData<Long[]> getPlaylistIds() {
        return playlistIds;
    }

    public MutableLiveData<Song> getCurrentSong() {
        return currentSong;
    }

    //选中歌曲的index
    public int getSongIndex() {
        // Returns 0 when there is no client or no current song; otherwise it returns the song's
        // position in the service queue as computed by the client.
        if (null == playerService) return 0;
        Song song = currentSong.getValue();
        if (null != song) {
            return playerService.getPositionInQueue(song.getId(),playerService.getQueue());
        }
        return 0;
    }

    public void playNext(Context context) {
        // Calls made without a client or a context do nothing.
        if (null == playerService || null == context) return;
        playerService.next(context);
    }

    public void playPrevious(Context context) {
        if (null == playerService || null == context) return;
        playerService.previous(context);
    }

    public MutableLiveData<Boolean> getLoveState() {
        return loveState;
    }

    public void toggleLove() {
        if (null == playerService) return;
        Song song = playerService.getPlayingSong();
        if (null != song) {
            // After the love list is updated, the flag is read back rather than inverted locally,
            // so loveState matches what PlayListManager stored.
            PlayListManager.getInstant().updateMyLove(song, playerService.getPlayerFlag(), true);
            boolean isLove = PlayListManager.getInstant().isLove(song);
            loveState.setValue(isLove);
        }
    }

    public void switchPlayMode() {
        if (null == playerService || null == playModeManager) return;
        int playMode = playModeManager.getPlayMode();
        // Modes cycle from 0 through 4 and wrap; for example, 2 becomes 3 and 4 becomes 0. The new
        // mode is saved in the manager, sent to the service and published.
        if (playMode == 4) {
            playMode = 0;
        } else playMode += 1;
        playModeManager.changePlayMode(playMode);
        playerService.setPlayerMode(playMode);
        this.playMode.setValue(playMode);
    }
}
