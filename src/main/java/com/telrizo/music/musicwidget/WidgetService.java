/*
 * Keeps both widget providers in step with the player. It binds to the player through
 * MusicServiceClient and listens for player broadcasts, playlist changes and BLinker connect and
 * disconnect events. Each event becomes an "action_update_*" broadcast addressed explicitly to
 * WidgetRemote and WidgetBigRemote. onCreate registers every listener and onDestroy removes them,
 * while the static isRunning, read by the providers, is cleared on destroy.
 */
package com.telrizo.music.musicwidget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.R;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.PlayListManager;

public class WidgetService extends Service implements PlayListManager.PlayListManagerCallback, BLinkerControlImpl.BlinkerConnectCallBack {
    private static final String TAG = WidgetService.class.getSimpleName();

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static WidgetService instance = null;
    public static boolean isRunning;
    /**
     * Nulled in onDestroy after playBackListener is removed from it.
     */
    MediaPlayerService.PlayerBinder playerService;
    private PlayListManager playListManager;
    /**
     * Keeps playBackListener from being added to the BLinker requester more than once.
     */
    private boolean isListenerRegistered = false;

    @Override
    public <T> void onBLinkerConnect(T bleSocket) {
        registerPlayBackListener();
    }

    @Override
    public void onBLinkerDisconnect() {
        // Clears the guard so that the next connect adds the listener again, then redraws the
        // widgets from playerController.
        resetListenerFlag();
        sendFullState();
    }

    MusicServiceClient playerController;
    int lastPlayState = 0;
    int lastPlayMode = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The providers start this service with startForegroundService on API 26+, so it must
        // promote itself here with a notification on a silent channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG, "so create notification ");
            NotificationManager manager = (NotificationManager) FiiOApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID_STRING",
                    "Audio Player", NotificationManager.IMPORTANCE_NONE);
            manager.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(getApplicationContext(), "CHANNEL_ID_STRING")
                    .setSmallIcon(R.drawable.logo)
                    .setPriority(Notification.PRIORITY_MIN)
                    .build();
            startForeground(412, notification);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telrizo.musicalone.player.brocast");
        filter.addAction("com.telrizo.music.service.meidaplayer");
        // PlayerBroadcastReceiver handles these two player actions.
        registerReceiver(playStateReceiver, filter);

        playerController = new MusicServiceClient(this);
        playerController.setServiceConnectionListener(playerCallback);
        // playerCallback is told when the binding to the player changes.
        playerController.startAndBind();

        playListManager = PlayListManager.getInstant();
        // Playlist changes arrive through onPlayListUpdate.
        playListManager.addCallback(this);
        BLinkerControlImpl.getInstant().addBLinkerConnectCallBack(this);
        Log.i(WidgetService.class.getSimpleName(), "onCreate: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        stopForeground(true);
        instance = null;
        unregisterReceiver(playStateReceiver);
        BLinkerControlImpl.getInstant().removeBLinkerConnectCallBack(this);
        // The listener is removed only when a requester exists.
        if (BLinkerControlImpl.getInstant().getbLinkerRequester() != null)
            BLinkerControlImpl.getInstant().getbLinkerRequester().removePlayBackStateChangeListener(playBackListener);
        playListManager.removeCallback(this);
        playerController.unbind();
        isRunning = false;
        if (playerService != null) {
            playerService.removeOnPlaybackStateChangeListener(playBackListener);
            playerService = null;
        }
    }

    /**
     * Field initialisers run at construction, before onCreate, so the receiver and listeners
     * already exist when they are registered.
     */
    private BroadcastReceiver playStateReceiver = new PlayerBroadcastReceiver(this);

    private void resetListenerFlag() {
        if (isListenerRegistered) {
            isListenerRegistered = false;
        }
    }

    private void registerPlayBackListener() {
        // The listener is added only while BLinker is requesting and only when it is not already
        // registered.
        if (!isListenerRegistered && BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().addPlayBackStateChangeListener(playBackListener);
            isListenerRegistered = true;
        }
    }

    PlaybackListener playBackListener = new WidgetPlayerListener(this);

    private MusicServiceClient.ServiceConnectionListener playerCallback = new WidgetServiceConnection(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service offers no binding and works only through start commands.
        return null;
    }

    @Override
    public void onPlayListUpdate() {
        // Nothing is sent while there is no player client or no playing song.
        if (null == playerController || null == playerController.getPlayingSong()) {
            return;
        }
        boolean isLove = playListManager.isLove(playerController.getPlayingSong());
        Intent intent = new Intent("action_update_my_love");
        intent.putExtra("mvLove", isLove);
        broadcastToWidgets(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only starts carrying "flag", which startWidgetServiceWithFlag sets, trigger a full
        // resend.
        if (null != intent && intent.hasExtra("flag") && playerController != null) {
            sendFullState();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final void sendPlayState(int playState) {
        Log.i(WidgetService.class.getSimpleName(), "updatePlayState: " + playState);
        Intent updatePlayState = new Intent("action_update_play_state");
        updatePlayState.putExtra("playState", playState);
        if (playerController != null) {
            // The queue length rides along as the "PlayQueue" extra.
            updatePlayState.putExtra("PlayQueue", playerController.getQueue().length);
        }
        broadcastToWidgets(updatePlayState);
    }

    final void sendFullState() {
        if (null != playerController) {
            // Song info goes first because its full update replaces the whole view; play state and
            // mode are sent afterwards so their partial updates land on top of it.
            sendSongInfo(playerController.getPlayingSong(), false);
            sendPlayState(playerController.getPlayState());
            sendPlayMode(playerController.getPlayerMode());
        }
    }

    final void sendSongInfo(Song playing, boolean isReset) {
        Log.i(WidgetService.class.getSimpleName(), "updateSongInfo: " + playing);
        Intent updateSongInfo = new Intent("action_update_song_info");
        // In BLinker mode only the "link" marker is sent and the provider reads the song itself,
        // so isReset is not passed.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            updateSongInfo.putExtra("link", true);
        } else {
            updateSongInfo.putExtra("playingSong", playing);
            updateSongInfo.putExtra("isReset", isReset);
            if (playerController != null) {
                updateSongInfo.putExtra("PlayQueue", playerController.getQueue().length);
            }
        }
        broadcastToWidgets(updateSongInfo);
    }

    final void sendPlayMode(int playMode) {
        Log.i(WidgetService.class.getSimpleName(), "updatePlayMode: " + playMode);
        Intent playModelIntent = new Intent("action_update_play_mode");
        playModelIntent.putExtra("playMode", playMode);
        broadcastToWidgets(playModelIntent);
    }

    final void broadcastToWidgets(Intent intent) {
        // The same intent object is reused; its component is overwritten before the second send,
        // so each provider gets one copy.
        intent.setComponent(new ComponentName(this, WidgetRemote.class));
        sendBroadcast(intent);
        intent.setComponent(new ComponentName(this, WidgetBigRemote.class));
        sendBroadcast(intent);
    }
}
