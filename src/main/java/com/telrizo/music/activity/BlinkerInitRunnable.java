/*
 * Reads the saved linker mode from the shared preference store and initialises the
 * BLinkerControlImpl singleton to match it. In mode 2 it acts only when started from Bluetooth: it
 * looks up the stored device address among the adapter's bonded devices and initialises with the
 * first device that matches, doing nothing when no address is stored. In mode 1 it writes mode 1
 * back to the store, then initialises with a null device on the Bluetooth path or with a null
 * target and the Socket class otherwise. Any other mode, including the default 0, does nothing.
 */
package com.telrizo.music.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.net.Socket;

class BlinkerInitRunnable implements Runnable {
    final NavigationActivity activity;
    final boolean fromBluetooth;
    final BluetoothAdapter adapter;

    BlinkerInitRunnable(NavigationActivity activity, boolean fromBluetooth, BluetoothAdapter adapter) {
        this.activity = activity;
        this.fromBluetooth = fromBluetooth;
        this.adapter = adapter;

    }

    @Override
    public void run() {
        int mode = PreferenceStore.getInstance("com_telrizo_linker").getInt("blinker_mode", 0);
        switch (mode) {
            case 2:
                if (fromBluetooth) {
                    String address = PreferenceStore.getInstance("com_telrizo_linker").getString("key_linker_address", null);
                    if (address == null) {
                        return;
                    }
                    for (BluetoothDevice device : adapter.getBondedDevices()) {
                        if (device.getAddress().equals(address)) {
                            BLinkerControlImpl.getInstant().init(device);
                            return;
                        }
                    }
                }
                break;
            case 1:
                PreferenceStore.getInstance("com_telrizo_linker").putInt("blinker_mode", 1);
                if (fromBluetooth) {
                    BLinkerControlImpl.getInstant().init(null);
                } else {
                    BLinkerControlImpl.getInstant().init(null, Socket.class);
                }
                break;
        }
    }
}
