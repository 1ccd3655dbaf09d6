package com.telrizo.controlmoduel.model;

import android.bluetooth.BluetoothDevice;

/**
 * One row of the device list. Two items are equal when their addresses are equal, so the list
 * holds one row per device.
 */
public class BluetoothDeviceItem {
    private final String name;
    private final String address;
    private boolean connected;
    private final BluetoothDevice device;

    public BluetoothDeviceItem(String name, String address, boolean connected, BluetoothDevice device) {
        this.name = name;
        this.address = address;
        this.connected = connected;
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BluetoothDeviceItem)) return false;
        return address != null && address.equals(((BluetoothDeviceItem) o).address);
    }

    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }
}
