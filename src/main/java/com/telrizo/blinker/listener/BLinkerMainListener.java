/*
 * Callbacks the main model uses to report device-list, discoverability and Wi-Fi connection events
 * back to its single registered listener.
 */
package com.telrizo.blinker.listener;

public interface BLinkerMainListener {
    void initDeviceList();
    void makeDiscoverable();
    void dismissDeviceList();
    void onWifiConnectSuccess();
    void onWifiConnectFailed();
    void onWifiModeStateChange(boolean success);
}
