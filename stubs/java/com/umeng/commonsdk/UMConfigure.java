package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for the Umeng SDK's set-up entry (not served by any registry). Plain: nothing is configured. */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
