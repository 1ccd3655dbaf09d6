/*
 * Per-tag logging switches: a tag logs only after addLogKey has registered it with true, and
 * setIsClosed(true) silences every tag at once.
 */
package com.telrizo.music.util;

import android.util.ArrayMap;
import android.util.Log;

public class LogUtil {
    private static ArrayMap<String, Boolean> mKey = new ArrayMap<>();
    private static boolean isClosed;

    static {
        isClosed = false;
    }

    public static void addLogKey(String tag, Boolean isOpen) {
        mKey.put(tag, isOpen);
    }

    public static void d(String tag, String method, String content) {
        if (!isClosed) {
            // mKey.get returns null for a tag that was never added or was removed, and unboxing
            // that null throws NullPointerException. A tag must therefore be registered with a
            // non-null value before any logging method is called with it.
            if ((mKey.get(tag))) {
                Log.d(tag, method + " : " + content);
            }
        }
    }

    public static void e(String tag, String method, String content) {
        if (!isClosed) {
            if ((mKey.get(tag))) {
                Log.e(tag, method + " : " + content);
            }
        }
    }

    public static void i(String tag, String method, String content) {
        if (!isClosed) {
            if ((mKey.get(tag))) {
                Log.i(tag, method + " : " + content);
            }
        }
    }

    public static void removeLogKey(String tag) {
        mKey.remove(tag);
    }

    /**
     * The closed switch is checked before the per-tag value, so closing overrides every registered
     * tag.
     */
    public static void setIsClosed(boolean isClosed) {
        LogUtil.isClosed = isClosed;
    }

    public static void v(String tag, String method, String content) {
        if (!isClosed) {
            if ((mKey.get(tag))) {
                Log.v(tag, method + " : " + content);
            }
        }
    }

    public static void w(String tag, String method, String content) {
        if (!isClosed) {
            if ((mKey.get(tag))) {
                Log.w(tag, method + " : " + content);
            }
        }
    }
}
