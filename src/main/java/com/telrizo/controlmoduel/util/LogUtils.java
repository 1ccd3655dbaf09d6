/*
 * Tag-filtered wrappers over android.util.Log: a message is written only when the silenced flag is
 * false and its tag has been enabled through setTagEnabled.
 */
package com.telrizo.controlmoduel.util;

import android.util.ArrayMap;
import android.util.Log;

public class LogUtils {

    private static ArrayMap<String, Boolean> tagEnabled = new ArrayMap<>();
    private static boolean silenced = false;

    public static void logError(String tag, String describe, String msg) {
        if (silenced) {
            return;
        }
        // A tag never passed to setTagEnabled gets null here, and unboxing that null throws
        // NullPointerException, so each tag must be registered first.
        if (tagEnabled.get(tag)) {
            Log.e(tag, describe + " : " + msg);
        }
    }

    public static void logInfo(String tag, String describe, String msg) {
        if (silenced) {
            return;
        }
        if (tagEnabled.get(tag)) {
            Log.i(tag, describe + " : " + msg);
        }
    }

    public static void setTagEnabled(String tag, Boolean enabled) {
        tagEnabled.put(tag, enabled);
    }

}
