package com.telrizo.music.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.R;
import com.telrizo.music.changeLanguage.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * USB DAC setup, opened for an attached device (extra "device", action USB_DEVICE_ATTACHED): asks
 * for permission if needed, then UsbDeviceSetupTask reads the device's descriptors on a worker
 * thread and hands the device to FiiOApplication.setUsbState. UsbMessageHandler closes the screen
 * with the task's result.
 */
public class UsbActivity extends AppCompatActivity {
    private static final String TAG = "UsbActivity";
    static final String ACTION_USB_PERMISSION = "com.telrizo.music.USB_PERMISSION";

    UsbManager usbManager;
    Handler handler;
    List<UsbInterface> hidInterfaces = new ArrayList<>();
    private UsbPermissionReceiver permissionReceiver = new UsbPermissionReceiver(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb);
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        handler = new Handler(new UsbMessageHandler(this));
        registerReceiver(permissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
        UsbDevice device = getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device == null) {
            Log.e(TAG, "onCreate: no usb device");
            finishActivity();
            return;
        }
        // The settings' USB output switch: when off, a plugged-in DAC is left alone (it applies
        // from the next plug-in, as the setting's notice says).
        if (!PreferenceStore.getInstance("usb_output").getBoolean("usb_output_oneself", true)) {
            finishActivity();
            return;
        }
        // The HID interfaces are probed for MQA on M11 devices.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                hidInterfaces.add(usbInterface);
            }
        }
        processDeviceAsync(device);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(permissionReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    final void processDeviceAsync(UsbDevice device) {
        new Thread(new UsbDeviceSetupTask(this, device), "usbSetup").start();
    }

    /**
     * The answer comes back as ACTION_USB_PERMISSION to UsbPermissionReceiver.
     */
    final void requestUsbPermission(UsbDevice device) {
        PendingIntent permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
        usbManager.requestPermission(device, permissionIntent);
    }

    /**
     * Upper-case hex, two digits a byte: {0x12, 0x01} gives "1201".
     */
    final String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    final void finishActivity() {
        finish();
    }
}
