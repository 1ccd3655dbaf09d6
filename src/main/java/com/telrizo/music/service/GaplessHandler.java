/*
 * Handles what-2 messages for the service by deciding whether gapless playback goes ahead: it
 * either clears the gapless flag or hands the currently playing song to the service's gapless
 * thread handler.
 */
package com.telrizo.music.service;

import android.os.Handler;
import android.os.Message;

import com.telrizo.music.util.GaplessPlaybackManager;

class GaplessHandler extends Handler{
    final MediaPlayerService service;

    GaplessHandler(MediaPlayerService service){
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 2) {
            GaplessPlaybackManager.getInstance();
            // Gapless is dropped when the switch is off or the player mode is 1, 2 or 4; any other
            // mode continues.
            if (!GaplessPlaybackManager.switchOpen() || this.service.playerMode == 2 || this.service.playerMode == 1 || this.service.playerMode == 4) {
                GaplessPlaybackManager.getInstance().setGoGaplees(false);
            } else {
                Message obtainMessage = new Message();
                obtainMessage.obj = this.service.playingSong;
                this.service.gaplessThreadHandler.sendMessage(obtainMessage);
            }
        }
        super.handleMessage(message);
    }
}
