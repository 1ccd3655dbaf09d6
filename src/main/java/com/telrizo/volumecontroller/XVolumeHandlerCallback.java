/*
 * Calls the volume popup's dismiss on message 1 from the hide timer; returning false lets the
 * Handler also run handleMessage.
 */
package com.telrizo.volumecontroller;

import android.os.Handler;
import android.os.Message;

class XVolumeHandlerCallback implements Handler.Callback {
    final XVolumeDialog dialog;

    XVolumeHandlerCallback(XVolumeDialog xVolumeDialog) {
        dialog = xVolumeDialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            dialog.dismiss();
        }
        return false;
    }
}
