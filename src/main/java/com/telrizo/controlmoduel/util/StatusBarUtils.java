/*
 * Makes the status bar transparent with content laid out beneath it, and either keeps the
 * navigation bar visible and transparent or hides it in sticky immersive mode over a black
 * background. Does nothing below API 21.
 */
package com.telrizo.controlmoduel.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    public static void setSystemBarsTransparent(Activity activity,boolean isHidden) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if(!isHidden){
                flags |=View.SYSTEM_UI_FLAG_VISIBLE;
            }else {
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            // Translucent flags override the colours set below, so they are cleared, the
            // navigation one only when hiding; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is also needed
            // for setStatusBarColor to take effect.
            window.clearFlags(!isHidden ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS : WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if(!isHidden)
                window.setNavigationBarColor(Color.TRANSPARENT);
            else window.setNavigationBarColor(Color.argb(0xff,0,0,0));
        }
    }
}
