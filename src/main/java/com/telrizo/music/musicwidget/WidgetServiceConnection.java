/*
 * Connects the widget service to the media player service. On connect it stores the binder,
 * registers service.playBackListener, pushes the full state if a controller already exists, and
 * sets WidgetService.isRunning. On disconnect it unregisters the listener and clears both binder
 * and controller, so the null checks in the receiver and listener then skip local updates.
 */
package com.telrizo.music.musicwidget;

import android.content.ComponentName;
import android.os.IBinder;

import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.service.MusicServiceClient;

/**
 * 服务连接回调实现
 */
class WidgetServiceConnection implements MusicServiceClient.ServiceConnectionListener {
    final WidgetService service;

    WidgetServiceConnection(WidgetService widgetservice) {
        service = widgetservice;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        service.playerService = (MediaPlayerService.PlayerBinder) ibinder;
        service.playerService.addOnPlaybackStateChangeListener(service.playBackListener);
        if (service.playerController != null) {
            service.sendFullState();
        }

        WidgetService.isRunning = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        if (service.playerService != null) {
            service.playerService.removeOnPlaybackStateChangeListener(service.playBackListener);
            service.playerService = null;
            service.playerController = null;
        }
    }
}
