package com.telrizo.controlmoduel.mvp.eh3.model;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.mvp.eh3.listener.FragmentListener;

/**
 * Base of the EH3 models: sends packet commands through the controller and parses the hex replies
 * the screen hands on.
 * @param <T> 回调接口类型
 */
public abstract class FragmentModel<T extends FragmentListener> {
    protected T listener;
    protected CommMsgController controller;

    public FragmentModel(T listener, CommMsgController controller) {
        this.listener = listener;
        this.controller = controller;
    }

    public abstract void startQuery();

    public abstract void handleMessage(String message);

    protected synchronized void sendCommand(int command, byte[] payload) {
        this.controller.postMessage(327681, command, -1, payload);
    }
}
