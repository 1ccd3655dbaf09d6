/*
 * Shared base of the list providers: a threadRunning guard for play tasks, a Handler built on
 * BLinkerPlayCallback, and one Gson for JSON.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Handler;

import com.google.gson.Gson;

public abstract class BLinkerInfoProvider {
    protected boolean threadRunning = false;
    protected Handler playHandler = new Handler(new BLinkerPlayCallback(this));
    Gson gson = new Gson();

    BLinkerInfoProvider() {}

    abstract public void clearData();
    abstract public void play(int position, int maxLength, String... args);


}
