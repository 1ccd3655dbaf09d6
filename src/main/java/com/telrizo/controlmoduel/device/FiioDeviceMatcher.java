/*
 * Static checks that classify a BluetoothDevice. Each name check compares the advertised name with
 * fixed strings; some ignore case and some do not. A null device or name gives false. The address
 * check reads the low bits of the MAC address and tests them against a fixed range.
 * isKnownFiioDevice ORs only the name checks and leaves the address check to callers.
 */
package com.telrizo.controlmoduel.device;

import android.bluetooth.BluetoothDevice;

import java.math.BigInteger;

public class FiioDeviceMatcher {

    public static boolean isBtr3kDevice(BluetoothDevice device) {
        if (device == null) return false;
        if (device.getName() == null) return false;
        // equalsIgnoreCase accepts any letter case of this name.
        if ("FiiO BTR3K".equalsIgnoreCase(device.getName())) return true;
        return false;
    }

    public static boolean isBtr5Device(BluetoothDevice device) {
        if (device == null) return false;
        if (device.getName() == null) return false;
        if ("FiiO BTR5".equalsIgnoreCase(device.getName())) return true;
        return false;
    }

    public static boolean isBtr3Device(BluetoothDevice device) {
        if (device == null) return false;
        if (device.getName() == null) return false;
        // Exact, case-sensitive match, so a longer name with the same start does not pass.
        if ("FiiO BTR3".equals(device.getName())) return true;
        return false;
    }

    public static boolean isEh3Device(BluetoothDevice device) {
        if (device == null) return false;
        if (device.getName() == null) return false;
        // Either of two names is accepted.
        if ("FiiO EH3 NC".equals(device.getName()) || "FiiO EH3".equals(device.getName())) return true;
        return false;
    }

    public static boolean isLcBt2Device(BluetoothDevice device) {
        if (device == null) return false;
        if (device.getName() == null) return false;
        if ("FiiO LC-BT2".equalsIgnoreCase(device.getName())) return true;
        return false;
    }

    public static boolean isQ5Device(BluetoothDevice device) {
        if (device == null) return false;
        if (device.getName() == null) return false;
        if ("FiiO Q5".equals(device.getName())) return true;
        return false;
    }

    public static boolean isFiioAddressDevice(BluetoothDevice device) {
        if (device == null) return false;
        String address = device.getAddress();
        // Android reports addresses as six colon-separated hex pairs.
        String[] split = address.split(":");
        if (split.length != 6) return false;
        String s3 = split[3];
        String s4 = split[4];
        String s5 = split[5];
        // last three address bytes, minus the first hex digit, read as a decimal number
        String substring = (s3 + s4 + s5).substring(1);
        // Example: parts 01, 00, 10 give "010010", then "10010", which is 65552 and out of range.
        BigInteger bigInteger = new BigInteger(substring, 16);
        // Dropping one digit leaves at most five hex digits, at most 1048575, which fits an int.
        int addressInt = Integer.valueOf(bigInteger.toString(10));
        // Inclusive range of 500 values.
        if (addressInt >= 665289 && addressInt <= 665788) {
            return true;
        }
        return false;
    }

    public static boolean isKnownFiioDevice(BluetoothDevice device) {
        return isBtr3Device(device)
                || isQ5Device(device)
                || isEh3Device(device)
                || isBtr5Device(device)
                || isBtr3kDevice(device)
                || isLcBt2Device(device)
                ;
    }
}
