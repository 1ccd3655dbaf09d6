package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's agent (not served by any registry). Plain: there is no push service
 * here, so a registration always reports failure.
 */
public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service");
    }
}
