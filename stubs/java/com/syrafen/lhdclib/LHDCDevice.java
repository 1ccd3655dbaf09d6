package com.syrafen.lhdclib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the LHDC SDK's Bluetooth device (Savitech LHDC SDK, not served by any registry): the
 * LHDC receiver LHDCLib reports, and whether a session with it is open.
 */
public class LHDCDevice implements Parcelable {
    private final String name;
    private final String address;
    volatile boolean sessionOpened;

    LHDCDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public boolean isSessionOpened() {
        return sessionOpened;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }

    @Override
    public String toString() {
        return "LHDCDevice{" + name + ", " + address + ", sessionOpened=" + sessionOpened + "}";
    }
}
