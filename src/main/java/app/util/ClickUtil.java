/*
 * Throttles clicks with one shared timestamp of the last accepted click, which both methods read
 * and write under the class lock.
 */
package app.util;

import android.util.Log;

public class ClickUtil {
    private static long lastClickTime;
    private static boolean debug = false;
    private final static String TAG = "ClickUtil";

    public synchronized static boolean isFastClick(int differ) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (debug) Log.i(TAG, "按键间隔=" + (curClickTime - lastClickTime));
        // A rejected click leaves lastClickTime unchanged, so the gap is measured from the last
        // accepted click: with differ 500 and a click accepted at 1000 ms, calls at 1300 and 1450
        // return true, and a call at 1600 returns false and becomes the new reference.
        if ((curClickTime - lastClickTime) < differ) flag = true;
        else {
            lastClickTime = curClickTime;
        }
        return flag;
    }

    public synchronized static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (debug) Log.i(TAG, "按键间隔=" + (curClickTime - lastClickTime));
        // Uses a fixed 500 ms gap, and on a rejected click also sleeps 10 ms while still holding
        // the class lock.
        if ((curClickTime - lastClickTime) < 500) {
            flag = true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
