/*
 * Handler callback that opens UsbActivity for the UsbDevice carried in a message. It tags the
 * intent with the attached action, the device and flag 1, and starts it for result with request
 * code 8.
 */
package com.telrizo.music.activity;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;

class UsbDeviceHandler implements Handler.Callback {
    final NavigationActivity activity;

    UsbDeviceHandler(NavigationActivity navigationActivity) {
        this.activity = navigationActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        UsbDevice usbDevice = (UsbDevice) msg.obj;
        if (usbDevice != null) {
            Intent i = new Intent(this.activity, UsbActivity.class);
            i.setAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
            i.putExtra("device", usbDevice);
            i.putExtra("flag", 1);
            this.activity.startActivityForResult(i, 8);
        }
        // Returning false lets the owning Handler's own handleMessage run as well.
        return false;
    }
}
