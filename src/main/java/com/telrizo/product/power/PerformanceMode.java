package com.telrizo.product.power;

import android.provider.Settings;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.util.LLOG;
import com.telrizo.product.DeviceManager;

public class PerformanceMode {
    private static final String TAG = "PerformanceMode";

    /**
     * read the performance mode from the system settings
     * @return the performance mode value, 0 when the current device does not support it
     */
    public static int getPerformanceMode() {
        // Non-X7II devices return 0 without reading the setting, the same value an X7II gets when
        // the setting is absent.
        if(!DeviceManager.getInstance().isX7II()){
            return 0;
        }
        int configValue = Settings.System.getInt(FiiOApplication.getAppContext().getContentResolver(),
                "performance_mode_entry_value", 0);
        LLOG.i(TAG, "performance mode is "+configValue);
        return configValue;
    }

}
