package com.telrizo.controlmoduel.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 将消息传递给所属的控制器以进行集中式处理。
 */
class ControllerHandler extends Handler {
    final CommMsgController controller;

    /**
     * 创建绑定到指定控制器与 Looper 的处理器。
     *
     * @param controller 处理消息的控制器
     * @param looper 队列所在的 looper
     */
    ControllerHandler(CommMsgController controller, Looper looper) {
       super(looper);
       this.controller = controller;
    }

    /**
     * 将每条消息转交给控制器处理。
     */
    @Override
    public void handleMessage(Message msg) {
        // This runs on the looper given to the constructor. All controller message handling is
        // therefore serialized on that one thread.
        controller.handleCommMessage(msg);
    }

}
