/*
 * Identifies the hardware by comparing Build.MODEL, ignoring case, against three fixed model
 * strings, and reads the global boot_mode setting.
 */
package com.telrizo.music.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DevicesCheck {
    private static final String X7 = "X7";
    private static final String X7II = "X7II";
    private static final String X5III = "X5";

    public static String getDevicesModel() {
        return Build.MODEL;
    }

    public static boolean isX7() {
        return getDevicesModel().equalsIgnoreCase(X7);
    }

    public static boolean isX7II() {
        return getDevicesModel().equalsIgnoreCase(X7II);
    }

    public static boolean isX5III() {
        return getDevicesModel().equalsIgnoreCase(X5III);
    }

    public static boolean isFiiODevices() {
        return isX7() || isX5III() || isX7II();
    }

    /**
     * True for two of the three models, X7II and X5III; plain X7 counts as a device in
     * isFiiODevices but not here.
     */
    public static boolean isDoubleTFCardsDevice() {
        return isX7II() || isX5III();
    }

    /**
     * The not-found exception is swallowed, so a device without the boot_mode setting reports 0.
     */
    public static int getBootMode(Context context) {
        int mode = 0;
        try {
            mode = Settings.Global.getInt(context.getContentResolver(), "boot_mode");
        } catch (Settings.SettingNotFoundException e) {
        }
        return mode;
    }
}
