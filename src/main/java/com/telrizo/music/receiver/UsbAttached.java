package com.telrizo.music.receiver;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Finds a USB audio device that is already attached, e.g. when the app starts with a DAC plugged
 * in.
 */
public class UsbAttached {

    /**
     * The first attached device with an audio-class interface; null when there is none.
     */
    public static UsbDevice getAttachedDevice(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
                    return device;
                }
            }
        }
        return null;
    }
}
