/*
 * Wi-Fi helper with two checks: whether the device's hotspot is on, read by reflection from
 * WifiManager's isWifiApEnabled, and which IP addresses the kernel ARP table lists. There is one
 * instance, but each getInstance call replaces the shared static WifiManager with the one from the
 * given context's application context.
 */
package com.telrizo.music.wifitransfer.ui;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class WifiHelper {
    private static WifiHelper instance;
    private static WifiManager wifiManager;

    public static WifiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WifiHelper();
        }
        // The WifiManager comes from the application context and is reassigned on every call, even
        // when the instance already exists.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return instance;
    }

    /**
     * 是否开启热点
     */
    public boolean isHotspotEnabled() {
        try {
            // isWifiApEnabled is not public API, so it is looked up by name; a missing method, an
            // access failure or an exception inside it is logged and reported as false.
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (boolean) method.invoke(wifiManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses /proc/net/arp line by line, splitting on runs of spaces and keeping the first field,
     * the IP address. Lines with fewer than four fields are dropped, and an unreadable file gives
     * an empty list.
     */
    public ArrayList<String> getArpHosts() {
        ArrayList<String> result = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" +");
                if (parts == null || parts.length < 4) {
                    continue;
                }
                String ip = parts[0];
                // The header line's first column reads "IP", so it is skipped here whatever its
                // letter case.
                if (ip.equalsIgnoreCase("ip")) {
                    continue;
                }
                result.add(ip);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
