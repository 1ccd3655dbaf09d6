/*
 * Handler on the given looper that passes every message it receives to its MessageController's
 * dispatchMessage, which runs on that looper's thread.
 */
package app.message;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 由于Message Controller本身是单例，因此此类不需要扩展为静态内部类
 */
@SuppressLint("HandlerLeak")
class ControllerHandler extends Handler {
    final MessageController controller;

    ControllerHandler(MessageController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        controller.dispatchMessage(msg);
    }
}
