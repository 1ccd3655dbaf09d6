package com.other.bean;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/**
 * Stand-in for the vendor MQA SDK's USB-HID device handle (not served by any registry). Plain: it
 * only holds the device, connection and HID interface it is given.
 */
public class MqaDeviceImpl {
    private final UsbDevice device;
    private final UsbDeviceConnection connection;
    private final UsbInterface hidInterface;

    public MqaDeviceImpl(UsbDevice device, UsbDeviceConnection connection, UsbInterface hidInterface) {
        this.device = device;
        this.connection = connection;
        this.hidInterface = hidInterface;
    }
}
