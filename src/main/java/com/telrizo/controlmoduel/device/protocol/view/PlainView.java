package com.telrizo.controlmoduel.device.protocol.view;

/**
 * 状态和部分命令需要用到的接口
 */
public interface PlainView extends DeviceView
{

}
