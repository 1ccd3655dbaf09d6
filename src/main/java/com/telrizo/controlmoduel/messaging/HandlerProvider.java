/*
 * Loading this class turns on the "BTConnMSGController" log tag in LogUtils, once per class
 * loader.
 */
package com.telrizo.controlmoduel.messaging;

import android.os.Handler;

import com.telrizo.controlmoduel.util.LogUtils;

public class HandlerProvider {
    static {
        // 启用 BTConnMSGController 日志标签
        LogUtils.setTagEnabled("BTConnMSGController", true);
    }

    public Handler getHandler() {
        throw null;
    }
}
