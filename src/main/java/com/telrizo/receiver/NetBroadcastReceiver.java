/*
 * Logs each broadcast's action. For connectivity changes it asks NetWorkUtil for the connected
 * type of the given context and passes that to the callback's onPositionSelected.
 */
package com.telrizo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telrizo.listeners.PositionCallback;
import com.telrizo.music.util.NetWorkUtil;

/**
 * Reports each connectivity change to the callback as the connected type: -1 none, 0 mobile,
 * 1 Wi-Fi (ConnectivityManager.TYPE_*).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "NetBroadcastReceiver";
    private PositionCallback mCallback;

    public NetBroadcastReceiver(PositionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: " + intent.getAction());
        // The literal is the value of ConnectivityManager.CONNECTIVITY_ACTION. A null callback,
        // which the constructor allows, stops the reports but not the logging.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && mCallback != null) {
            mCallback.onPositionSelected(new NetWorkUtil(context).getConnectedType());
        }
    }
}
