/*
 * Dismisses the volume dialog when message 1 arrives from the hide timer; returning false lets the
 * Handler also run its own handleMessage.
 */
package com.telrizo.volumecontroller;

import android.os.Handler;
import android.os.Message;

class DismissHandlerCallback implements Handler.Callback {
    final VolumeDialog dialog;

    DismissHandlerCallback(VolumeDialog volumeDialog) {
        dialog = volumeDialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            dialog.dismiss();
        }
        return false;
    }
}
