/*
 * Handler on the given looper that passes each message to the controller's dispatchMessage on that
 * looper's thread.
 */
package com.telrizo.controlmoduel.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CenterMessageHandler extends Handler {
    final CenterMessageController controller;

    CenterMessageHandler(CenterMessageController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        controller.dispatchMessage(msg);
    }
}
