/*
 * Reads the default display's metrics through the WindowManager system service, either as one
 * width, height and density array or as a single width or height value.
 */
package com.telrizo.music.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {
    public static final int DEVICE_SCALE = 640;

    /**
     * Returns {widthPixels, heightPixels, densityDpi}; if the service lookup or metrics read
     * throws, the trace is printed and slots not yet filled stay 0 rather than the exception
     * reaching the caller.
     */
    public static int[] getScreenHW(Context pContext) {
        int[] screenHW = new int[3];
        try {
            WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenHW[0] = dm.widthPixels;
            screenHW[1] = dm.heightPixels;
            screenHW[2] = dm.densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHW;
    }

    /**
     * Unlike getScreenHW, nothing is caught here, so a failing service lookup propagates to the
     * caller; getWindowHeight behaves the same way.
     */
    public static int getWindowWidth(Context pContext) {
        WindowManager w = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int width = metrics.widthPixels;
        return width;
    }

    public static int getWindowHeight(Context pContext) {
        WindowManager w = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int height = metrics.heightPixels;
        return height;
    }
}
