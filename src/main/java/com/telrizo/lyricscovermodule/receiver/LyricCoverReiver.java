/*
 * Turns connectivity broadcasts into listener calls. On a connectivity-change action it reads the
 * attached network info. It reports code 0 for a connected, available Wi-Fi or mobile link, and
 * code 1 when the network is not connected or not available.
 */
package com.telrizo.lyricscovermodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class LyricCoverReiver extends BroadcastReceiver {
    private final static String TAG = "LyricCoverReiver";
    private LyricCoverListener mListener;

    public LyricCoverReiver(LyricCoverListener listener){
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: " + intent.getAction());
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            // A broadcast that carries no network info is ignored.
            if(info != null){
                // A link that is connected and available but is neither Wi-Fi nor mobile reports
                // nothing; only this else branch, for disconnected or unavailable states, reports
                // 1.
                if(NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()){
                    if(info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE){
                        // The listener may be null; the event is then dropped.
                        if(mListener != null) {
                            mListener.onNetWorkChange(0);
                        }
                    }
                } else {
                    if(mListener != null) {
                        mListener.onNetWorkChange(1);
                    }
                }
            }
        }
    }
}
