/*
 * Defines the common shape of a link server, parameterised by what it connects to: start and stop
 * listening, connect to a T, and write bytes. It also reads the connection state under the object
 * lock. Subclasses post their events through the Handler given at construction.
 */
package com.telrizo.blinker.server;

import android.os.Handler;

public abstract class FLBaseServer<T> {
    private static final String TAG = FLBaseServer.class.getSimpleName();
    private static final boolean LOG = false;
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /**
     * Holds one of the four STATE_ constants; it starts at STATE_NONE and subclasses assign it
     * from their worker threads.
     */
    int mState;
    final Handler mHandler;

    public FLBaseServer(Handler handler){
        mHandler = handler;
        mState = STATE_NONE;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void connect(T t);

    public abstract void write(byte[]data);

    public synchronized int getState() {
        return mState;
    }

}
