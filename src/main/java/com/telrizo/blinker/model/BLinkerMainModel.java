/*
 * Lazily created singleton that reads the stored link mode (Bluetooth or Wi-Fi) and drives the
 * shared BLinkerControlImpl to match it. Requests come in from the presenter, and results go back
 * through one BLinkerMainListener field. That listener has to be set before startServer,
 * closeClient or startClient run, because those methods call it without a null check. Wi-Fi
 * connects are handed to WifiConnectTask on a new thread, so their outcome reaches the listener
 * later and off the caller's thread.
 */
package com.telrizo.blinker.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.listener.BLinkerMainListener;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BLinkerMainModel {
    private static final String TAG = "BLinkerMainModel";
    BLinkerMainListener listener;
    private BLinkerControlImpl control;
    private static BLinkerMainModel instant;
    private static final int MODE_BLUETOOTH =1;
    private static final int MODE_WIFI =2;
    private BLinkerMainModel() {
        control = BLinkerControlImpl.getInstant();
    }

    public static BLinkerMainModel getInstant() {
        if (instant == null) {
            instant = new BLinkerMainModel();
        }
        return instant;
    }

    public void setListener(BLinkerMainListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    public void closeServer() {
        control.disconnect();
    }

    public void startServer() {
        // The Bluetooth server initializes only if the adapter is already connectable and
        // discoverable. Otherwise the listener is asked to make the device discoverable, and
        // nothing is initialized on this call.
        if (isBluetoothMode()) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            int mode = adapter.getScanMode();
            if (mode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                control.init(null);
            } else {
                listener.makeDiscoverable();
            }
        } else if (isWifiMode()) {
            control.init(null, Socket.class);
            listener.onWifiModeStateChange(true);
        }
    }

    public boolean isBluetoothMode() {
        PreferenceStore helper = PreferenceStore.getInstance("com_telrizo_linker");
        // With no stored value the mode falls back to MODE_BLUETOOTH, so any stored value other
        // than 1 (for example 2) counts as Wi-Fi.
        int m = helper.getInt("blinker_connect_mode", MODE_BLUETOOTH);
        return (m == MODE_BLUETOOTH) ? true : false;
    }

    public boolean isWifiMode() {
        return !isBluetoothMode();
    }

    public void closeClient() {
        // The control is disconnected only while it reports a request in progress. The device list
        // is dismissed in both branches.
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            control.disconnect();
            listener.dismissDeviceList();
        } else {
            listener.dismissDeviceList();
        }
    }

    public void connect(BluetoothDevice device) {
        control.init(device);
    }

    public void startClient() {
        listener.initDeviceList();
    }

    public boolean wifiConnect(String ip) {
        // Malformed input returns false right away. A true result only means the connect thread
        // started, and the outcome arrives later through onWifiConnectSuccess or
        // onWifiConnectFailed.
        if (ip == null || !isIpAddress(ip)) return false;
        new Thread(new WifiConnectTask(this, ip)).start();
        return true;
    }

    private boolean isIpAddress(String value) {
        int start = 7;
        int end = 15;
        if(value.length() < start || value.length() > end || "".equals(value)) {
            return false;
        }
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(value);
        boolean ipAddress = mat.matches();
        return ipAddress;
    }
}
