/*
 * Lists the recognised player models together with the product string each one reports.
 */
package com.telrizo.product;

public enum FiioDeviceEnum {
    X7("X7"),
    X5("X5"),
    X5III("X5III"),
    X7II("X7II"),
    M11("M11"),
    M11PRO("M11 Pro"),
    M15("M15");

    /**
     * Exact, case-sensitive comparison; null or unknown names return false.
     */
    public static boolean contains(String name) {
        FiioDeviceEnum[] fdes = FiioDeviceEnum.values();
        for (FiioDeviceEnum d : fdes) {
            if (d.getDevice().equals(name)) return true;
        }
        return false;
    }

    /**
     * Throws on null; any other unmatched name, including one that differs only in case, falls
     * back to M11.
     */
    public static FiioDeviceEnum find(String name) {
        if (name == null) throw new IllegalArgumentException("Device Name could not be null !!");
        switch (name) {
            case "X7":
                return X7;
            case "X5":
                return X5;
            case "X5III":
                return X5III;
            case "X7II":
                return X7II;
            case "M11":
                return M11;
            case "M11 Pro":
                return M11PRO;
            case "M15":
                return M15;
            default:
                return M11;
        }
    }

    FiioDeviceEnum(String device) {
        this.device = device;
    }

    /**
     * The product string that DeviceManager compares against Build.PRODUCT.
     */
    String device;

    public String getDevice() {
        return device;
    }
}
