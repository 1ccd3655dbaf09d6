/*
 * Progress callbacks around a command sequence; SendSequence calls them from its worker thread.
 */
package com.telrizo.controlmoduel.device.protocol.view;

/**
 * 发送命令抽象-回调接口
 */
public interface DeviceView {

    void onSendStart();

    void onSendEnd();
}
