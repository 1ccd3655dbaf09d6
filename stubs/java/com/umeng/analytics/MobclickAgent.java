package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's page tracker (not served by any registry). Plain: it records
 * nothing and sends nothing.
 */
public class MobclickAgent {

    public enum EScenarioType { E_DUM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
