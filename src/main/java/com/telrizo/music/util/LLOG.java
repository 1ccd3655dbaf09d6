/*
 * Thin wrappers over android.util.Log that write under a fixed tag or a given one, all gated by
 * DEBUG.
 */
package com.telrizo.music.util;

import android.util.Log;

public class LLOG {
    /**
     * Being a compile-time constant, setting this to false lets the compiler drop every logging
     * branch.
     */
    public static final boolean DEBUG = true;
    private static final String TAG = "xyz";

    public static void d(String msg) {
        if (DEBUG) {
            // The empty-string prefix turns a null message into the text "null" instead of passing
            // null to Log.
            Log.d(TAG, "" + msg);
        }
    }

    public static void d(String tag,String msg) {
        if (DEBUG) {
            Log.d(tag, "" + msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG)
            Log.i(TAG, "" + msg);
    }

    public static void i(String tag,String msg) {
        if (DEBUG)
            Log.i(tag, "" + msg);
    }

    public static void w(String msg) {
        if (DEBUG)
            Log.w(TAG, "" + msg);
    }

    public static void e(String msg) {
        if (DEBUG)
            Log.e(TAG, "" + msg);
    }

    public  static void e(String tag,String msg) {
        if (DEBUG){
            Log.e(tag, "" + msg);
        }
    }

    public static void v(String msg) {
        if (DEBUG)
            Log.v(TAG, "" + msg);
    }

    public static void v(String tag,String msg) {
        if (DEBUG){
            Log.v(tag, "" + msg);
        }
    }
}
