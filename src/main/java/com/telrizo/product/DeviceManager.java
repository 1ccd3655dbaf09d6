/*
 * Creates one shared manager that picks a device model from the build's manufacturer and product
 * strings, then answers model and debug queries. detectDevice must run before the other queries,
 * because it is the only place the static device is assigned and its renderer initialised.
 * Products listed in FiioDeviceEnum get a FiioDevice; any other product gets a GenericDevice.
 * Debug taps and file logging go to the one DebugUtil created with the manager.
 */
package com.telrizo.product;

import android.os.Build;
import android.util.Log;

import com.telrizo.product.render.RouteStatus;

import java.io.File;

public class DeviceManager {
    private static final String TAG = "DeviceManager";

    private DebugUtil debugUtil;
    private DebugState debugState;
    /**
     * Static, null until the first detectDevice call, and replaced on each later call.
     */
    private static BaseDevice device;


    /**
     * The holder defers building the instance until getInstance first runs; the JVM performs that
     * class initialisation once.
     */
    private static class SingletonHolder {
        private static DeviceManager INSTANCE = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DeviceManager() {
        debugUtil = new DebugUtil();
        debugState = new DebugState();
    }

    public void updateRenderStatus(RouteStatus status, boolean isBroadcast) {
        if (device != null) {
            device.updateRenderStatus(status, isBroadcast);
        } else {
            Log.e(TAG, "updateRenderStatus: device is null !");
        }
    }

    public void detectDevice() {
        String manufacturer = Build.MANUFACTURER;
        String deviceName = Build.PRODUCT;
        Log.i(TAG, "deviceDetect: manufacturer : " + manufacturer + " , deviceName : " + deviceName);
        // Exact, case-sensitive match against the enum strings; for example "M11 Pro" matches, but
        // "m11 pro" gets a GenericDevice.
        if (FiioDeviceEnum.contains(deviceName)) {
            device = new FiioDevice(manufacturer, deviceName);
        } else {
            device = new GenericDevice(manufacturer, deviceName);
        }
        // Initialises the renderer that the chosen subclass constructor just installed.
        device.getRender().initRenderStatus();
    }

    public BaseDevice getDevice() {
        return device;
    }

    public boolean isDebugMode() {
        return debugUtil != null && debugUtil.isDebugMode();
    }

    public boolean isDebugState() {
        return debugState != null && debugState.isEnabled();
    }

    public boolean isFiioDevice() {
        if (device == null) return false;
        return device instanceof FiioDevice;
    }

    public boolean isGenericDevice() {
        if (device == null) return false;
        return !(device instanceof FiioDevice);
    }

    public boolean isM11Pro() {
        return device != null && device.deviceName.equals(FiioDeviceEnum.M11PRO.getDevice());
    }

    public boolean isM15() {
        return device != null && device.deviceName.equalsIgnoreCase(FiioDeviceEnum.M15.getDevice());
    }

    /**
     * Case-insensitive, unlike isM11Pro and the X series checks, and counts M15 as part of the
     * series.
     */
    public boolean isM11Series() {
        return device != null && (device.deviceName.equalsIgnoreCase(FiioDeviceEnum.M11.getDevice())
                || device.deviceName.equalsIgnoreCase(FiioDeviceEnum.M11PRO.getDevice())
                || device.deviceName.equalsIgnoreCase(FiioDeviceEnum.M15.getDevice())
        );
    }

    /**
     * Reads device without a null check, so detectDevice must have run first; the same holds for
     * isX7Series.
     */
    public boolean isX7II() {
        return device.deviceName.equals(FiioDeviceEnum.X7II.getDevice());
    }

    public boolean isX7Series() {
        return device.deviceName.equals(FiioDeviceEnum.X7.getDevice())
                || device.deviceName.equals(FiioDeviceEnum.X7II.getDevice())
                || device.deviceName.equals(FiioDeviceEnum.X5.getDevice())
                || device.deviceName.equals(FiioDeviceEnum.X5III.getDevice());
    }

    public void countDebugClick() {
        if (debugUtil != null) {
            debugUtil.countClick();
        }
    }

    /**
     * Records a path only while debug mode is unlocked; null files are ignored.
     */
    public void logFile(File file) {
        if (file != null && isDebugMode()) {
            debugUtil.log(file.getPath());
        }
    }
}
