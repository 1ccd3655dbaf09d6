/*
 * Wraps the system ConnectivityManager to report network state. The constructor fetches the
 * manager and takes one snapshot of the active network, which getConnectedType and
 * isNetworkConnected read later. isConnectedToInternet and isWiFiConnected query the manager
 * afresh on each call. To see a change in the active network, create a new instance.
 */
package com.telrizo.music.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetWorkUtil {
    private static final String TAG = NetWorkUtil.class.getSimpleName();
    private ConnectivityManager manager = null;
    private NetworkInfo info = null;
    private Context context = null;

    public NetWorkUtil(Context context) {
        Log.i(TAG, "NetworkUtil:");
        this.context = context;
        if (context == null) {
            throw new NullPointerException("NetworkUtil contex is null");
        }
        manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            throw new NullPointerException(
                    "NetworkUtil ConnectivityManager is null");
        }
        // getActiveNetworkInfo returns null when no network is active, and the readers below treat
        // null as not connected.
        info = manager.getActiveNetworkInfo();
    }

    /**
     * 获取网络连接类型
     * @return 网络连接类型  -1:NULL   0：MOBILE    1：WIFI
     */
    public int getConnectedType() {
        Log.i(TAG, "getConnectedType");
        if (info != null && info.isAvailable()) {
            // Returns the platform type constant, such as ConnectivityManager.TYPE_MOBILE (0) or
            // TYPE_WIFI (1), which matches the values in the doc comment.
            return info.getType();
        }
        return -1;
    }

    /**
     * 获取是否联网
     * @return true：联网  false：未联网
     */
    public boolean isConnectedToInternet() {
        Log.i(TAG, "isConnectedToInternet");
        NetworkInfo[] infos = manager.getAllNetworkInfo();
        for (NetworkInfo net : infos) {
            // One network in the CONNECTED state is enough to return true; if none is connected
            // the loop ends and false is returned.
            if (net.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网络是否可用
     * @return true：可用  false：不可用
     *
     */
    public boolean isNetworkConnected() {
        Log.i(TAG, "isNetworkConnected");
        return info != null && info.isAvailable();
    }

    /**
     * wifi是否可用
     * @return true：可用  false：不可用
     *
     */
    public boolean isWiFiConnected() {
        Log.i(TAG, "isWiFiConnected");
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isAvailable();
    }

}
