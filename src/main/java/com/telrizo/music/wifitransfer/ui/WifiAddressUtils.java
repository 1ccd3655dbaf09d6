package com.telrizo.music.wifitransfer.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.telrizo.music.FiiOApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Addresses for Wi-Fi transfer: the state and address of the Wi-Fi connection, and the hotspot's
 * address when the device shares its own network.
 */
public class WifiAddressUtils {
    private static final String TAG = "WifiAddressUtils";

    /**
     * The Wi-Fi network's state; DISCONNECTED when there is no Wi-Fi network.
     */
    public static NetworkInfo.State getNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
    }

    /**
     * The dotted address of the Wi-Fi connection, e.g. "192.168.1.5"; null when there is none.
     * WifiInfo keeps the address as an int with the first byte lowest.
     */
    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo() == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return null;
        }
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * This device's address on the Wi-Fi network, the one the transfer announces and serves on.
     */
    public static String getIpAddress() {
        return getWifiIpAddress(FiiOApplication.getAppContext());
    }

    public static boolean isApEnabled(Context context) {
        return WifiHelper.getInstance(context).isHotspotEnabled();
    }

    /**
     * The hotspot's own address: the IPv4 address of the access-point interface (ap*, wlan*,
     * swlan*); null when no such interface has one.
     */
    public static String getApIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if (!name.startsWith("ap") && !name.startsWith("wlan") && !name.startsWith("swlan")) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getApIpAddress: " + e);
        }
        return null;
    }
}
