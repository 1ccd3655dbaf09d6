package com.geniusgithub.mediaplayer.dlna.control;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DLNA control-point library's media-server device manager, reached through
 * DlnaController.i() (minified names kept as the callers use them): b() is the device list,
 * c(Device) sets the selected device.
 */
public class DMSDeviceManager {
    private final List<Device> devices = new ArrayList<>();
    private Device selectedDevice;

    public synchronized List<Device> b() {
        return new ArrayList<>(devices);
    }

    public synchronized void c(Device device) {
        selectedDevice = device;
    }

    synchronized void add(Device device) {
        for (Device d : devices) {
            if (d.getLocation().equals(device.getLocation())) {
                return;
            }
        }
        devices.add(device);
    }

    synchronized void clear() {
        devices.clear();
        selectedDevice = null;
    }
}
