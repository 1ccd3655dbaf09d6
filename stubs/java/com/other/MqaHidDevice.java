package com.other;

import com.other.bean.MqaDeviceImpl;
import com.other.bean.MqaDeviceInfo;

/**
 * Stand-in for the vendor MQA USB-HID probe (not served by any registry). Plain: no attached device
 * is an MQA renderer or decoder, so every probe answers Undetermined.
 */
public class MqaHidDevice {

    public static MqaDeviceInfo.DeviceType getDeviceType(MqaDeviceImpl device) {
        return MqaDeviceInfo.DeviceType.Undetermined;
    }
}
