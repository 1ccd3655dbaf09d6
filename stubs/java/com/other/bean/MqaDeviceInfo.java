package com.other.bean;

/**
 * Stand-in for the vendor MQA SDK's device description (not served by any registry). Plain: only the
 * device kinds the USB setup tells apart.
 */
public class MqaDeviceInfo {

    public enum DeviceType {
        Renderer,
        Decoder,
        Undetermined
    }
}
