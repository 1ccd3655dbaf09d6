/*
 * Static device tests: an exact, case-sensitive match on the device name, and a range check on the
 * tail of its MAC address.
 */
package app.bluetooth.util;

import android.bluetooth.BluetoothDevice;

import java.math.BigInteger;

public class DeviceChecker {
    public static boolean isQ5Device(BluetoothDevice device) {
        boolean isQ5Out = false;
        if (device != null && device.getName() != null) {
            if ("FiiO Q5".equals(device.getName())) {
                isQ5Out = true;
            }
        }
        return isQ5Out;
    }

    public static boolean isLhdcAddress(BluetoothDevice device) {
        if (device == null) return false;
        String deviceAddress = device.getAddress();
        String[] addats = deviceAddress.split(":");
        if (addats.length != 6) return false;
        addats = new String[]{addats[3], addats[4], addats[5]};
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : addats) {
            stringBuilder.append(str);
        }
        // The last three octets are joined and their first hex digit dropped, leaving five digits,
        // at most 1048575, so the int conversion fits. For example, ...:0A:23:C9 gives A23C9 =
        // 664521, which is outside the inclusive 500-value range, so the result is false.
        BigInteger hexBigInt = new BigInteger(stringBuilder.substring(1), 16);//去掉第一位
        int decimalInt = Integer.valueOf(hexBigInt.toString(10));
        return decimalInt >= 665289 && decimalInt <= 665788;
    }
}
