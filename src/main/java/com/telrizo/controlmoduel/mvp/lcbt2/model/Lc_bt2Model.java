package com.telrizo.controlmoduel.mvp.lcbt2.model;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.mvp.lcbt2.listener.Lc_bt2BaseListener;

/**
 * Base of the LC-BT2 models: the tab hands them the hex replies and they report through the
 * listener.
 * @param <T> 回调接口类型
 */
public abstract class Lc_bt2Model<T extends Lc_bt2BaseListener> {
    protected T listener;
    protected CommMsgController controller;

    public Lc_bt2Model(T listener, CommMsgController controller) {
        this.listener = listener;
        this.controller = controller;
    }

    public abstract void queryData();

    public abstract void handleMessage(String message);
}
