/*
 * Binds MusicServiceClient to the player service: on connect it unwraps the PlayerBinder and
 * stores the service instance, on disconnect it clears it, and both events are forwarded to the
 * client's listener if one is set.
 */
package com.telrizo.music.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlayerServiceConnection implements ServiceConnection {
    final MusicServiceClient owner;
    PlayerServiceConnection(MusicServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.mediaService = ((MediaPlayerService.PlayerBinder)service).getService();
        if (owner.listener != null) {
            owner.listener.onServiceConnected(name, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.mediaService = null;
        if (owner.listener != null) {
            owner.listener.onServiceDisconnected(name);
        }
    }
}
