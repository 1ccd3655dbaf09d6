/*
 * Relays playlist updates to listeners. For a message whose what is 65537 it calls
 * onPlayListUpdate on each non-null callback in the manager's callBackList, and it ignores every
 * other message.
 */
package com.telrizo.music.util;

import android.os.Handler;
import android.os.Message;

class PlayListUpdateHandler extends Handler {
    final PlayListManager playListManager;

    PlayListUpdateHandler(PlayListManager playListManager) {
        this.playListManager = playListManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 65537) {
            // A null or empty callback list means nobody is notified.
            if (playListManager.callBackList != null && playListManager.callBackList.size() > 0) {
                for (PlayListManager.PlayListManagerCallback call : playListManager.callBackList) {
                    if (call != null) {
                        call.onPlayListUpdate();
                    }
                }
            }
        }
    }

}
