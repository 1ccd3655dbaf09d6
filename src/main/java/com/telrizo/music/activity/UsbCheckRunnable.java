/*
 * Looks for an already attached USB device and, if one is found, sets the navigation activity's
 * isUsbAttachedRunning flag and passes the device as obj in a message to usbConnectedHandler. An
 * exception from the lookup is printed and swallowed, leaving the flag unchanged.
 */
package com.telrizo.music.activity;

import android.hardware.usb.UsbDevice;
import android.os.Message;

import com.telrizo.music.receiver.UsbAttached;

class UsbCheckRunnable implements Runnable {
    final NavigationActivity activity;

    UsbCheckRunnable(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            UsbDevice usbDevice = UsbAttached.getAttachedDevice(activity);
            if (usbDevice != null) {
                activity.isUsbAttachedRunning = true;
                Message message = new Message();
                message.obj = usbDevice;
                activity.usbConnectedHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
