package com.telrizo.controlmoduel;

import android.content.Context;

import com.telrizo.music.FiiOApplication;

/**
 * The module's application context is the one the app's FiiOApplication holds.
 */
public class AppContext {
    public static Context getContext() {
        return FiiOApplication.getAppContext();
    }
}
