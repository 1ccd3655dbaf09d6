/*
 * Filters broadcasts down to Wi-Fi network-state changes and passes the state of the NetworkInfo
 * in the extra to the subclass; other actions are ignored.
 */
package com.telrizo.music.wifitransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Registered for WifiManager.NETWORK_STATE_CHANGED_ACTION: hands the Wi-Fi network's new state on.
 */
public abstract class WifiConnectChangedReceiver extends BroadcastReceiver {

    public abstract void onNetworkStateChanged(NetworkInfo.State state);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A broadcast without the extra is dropped rather than reported.
            if (info != null) {
                onNetworkStateChanged(info.getState());
            }
        }
    }
}
