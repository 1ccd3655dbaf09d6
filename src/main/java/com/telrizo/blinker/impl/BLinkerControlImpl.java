/*
 * Holds the single shared link state: the current server, its role, the linked device, and the
 * provider or requester object. init() replaces any running server with a Bluetooth or Wi-Fi
 * server and either listens (provider) or connects to a device (requester). The server reports
 * back through BLinkerMessageHandler, which works directly on this object's package-private
 * fields, so init sets linkerType before the server can report. Listeners registered here are told
 * about connects and disconnects by that handler.
 */
package com.telrizo.blinker.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerSetting;
import com.telrizo.blinker.provider.BLinkerProvider;
import com.telrizo.blinker.provider.BLinkerRequester;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.blinker.server.FLBluetoothLinkServer;
import com.telrizo.blinker.server.FLWifiLinkServer;
import com.telrizo.music.FiiOApplication;

import java.util.ArrayList;
import java.util.List;

public class BLinkerControlImpl {
    static final String TAG = "BLinkerControlImpl";
    /**
     * linkerType uses these two values, plus -1 when no role is set.
     */
    private static final int TYPE_PROVIDER = 0, TYPE_REQUESTER = 1;
    /**
     * Created lazily on the first getInstant() call and kept for the life of the process.
     */
    private static BLinkerControlImpl instant;
    BluetoothDevice mPairedDevice;
    FLBaseServer mBaseServer;
    BLinkerProvider bLinkerProvider;
    BLinkerRequester bLinkerRequester;
    BLinkerAnalysisBuilder bLinkerAnalysisBuilder;
    private Handler mHandler;
    List<BlinkerConnectCallBack> blinkerConnectCallBackList = new ArrayList<>();
    int linkerType = -1;

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    private BLinkerControlImpl() {
        // All server messages for every server created by init go to this one handler.
        mHandler = new BLinkerMessageHandler(this);
    }

    public static BLinkerControlImpl getInstant() {
        if (instant == null) {
            instant = new BLinkerControlImpl();
        }
        return instant;
    }

    public <T> void init(T device, Class<T> typeClass) {
        if (typeClass == null) {
            Log.e(TAG, "init device error ! 'cuz Class is null !");
            return;
        }
        // Stops the previous server first, so only one server is active at a time.
        if (mBaseServer != null) {
            mBaseServer.stop();
        }
        // Any class other than BluetoothDevice selects the Wi-Fi server; BLinkerMessageHandler
        // passes Socket.class for that.
        if (typeClass == BluetoothDevice.class) {
            mBaseServer = new FLBluetoothLinkServer(mHandler);
        } else {
            mBaseServer = new FLWifiLinkServer(mHandler);
        }
        // A null device means provider mode, which starts the server to wait for a peer; a device
        // means requester mode, which connects to it.
        if (device == null) {
            linkerType = TYPE_PROVIDER;
            mBaseServer.start();
        } else {
            linkerType = TYPE_REQUESTER;
            mBaseServer.connect(device);
        }

    }

    /**
     * With a null argument this starts a Bluetooth provider, as BLinkerMessageHandler does when it
     * restarts.
     */
    public void init(BluetoothDevice mPairedDevice) {
        init(mPairedDevice,BluetoothDevice.class);
    }

    public static boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isWifiOpened() {
        Context context = FiiOApplication.getAppContext();
        ConnectivityManager oConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo oNetInfo = oConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = oNetInfo.getState();
        // CONNECTING also counts as open, so a Wi-Fi network still being joined passes this check.
        if (state == NetworkInfo.State.CONNECTED
                || state == NetworkInfo.State.CONNECTING) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isProviding() {
        if (mBaseServer == null) return false;
        // The role and server state 3 must both hold; before init, or after the handler resets
        // linkerType to -1, this is false.
        return linkerType == TYPE_PROVIDER && mBaseServer.getState() == 3;
    }

    public boolean isRequesting() {
        if (mBaseServer == null) return false;
        return linkerType == TYPE_REQUESTER && mBaseServer.getState() == 3;
    }

    public BluetoothDevice getPairedDevice() {
        return mPairedDevice;
    }

    public BLinkerProvider getbLinkerProvider() {
        return bLinkerProvider;
    }

    public BLinkerRequester getbLinkerRequester() {
        return bLinkerRequester;
    }

    // 唤醒锁，保持CPU运行，以传递数据。

    final void awakeLock() {

        // The power manager and wake lock are created on the first call and reused afterwards.
        if (powerManager == null) {
            powerManager = (PowerManager) FiiOApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        }
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BLinkerControlImpl.class.getName());
        }
        // Acquires only at server state 3 and only when the lock is not already held, so repeated
        // calls never stack holds; mBaseServer must be non-null.
        if (mBaseServer.getState() == 3) {
            if (!wakeLock.isHeld()) {
                Log.i(TAG, "awakeLock: >>>>");
                wakeLock.acquire();
            }
        }

    }

    // 释放唤醒锁。
    final void awackUnlock() {
        // Releases only a lock that is held, so calling this with no lock or an unheld lock does
        // nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.i(TAG, "awackUnlock: >>>>");
            wakeLock.release();
        }
    }

    public interface BlinkerConnectCallBack {
        <T> void onBLinkerConnect(T device) ;

        void onBLinkerDisconnect();
    }

    public interface BLinkerSettingCallBack {
        void onSettingUpdate(BLinkerSetting setting);
    }

    public void addBLinkerConnectCallBack(BlinkerConnectCallBack blinkerConnectCallBack) {
        if (blinkerConnectCallBack == null) {
            return;
        }
        // Null and already-added listeners are skipped, so each listener gets each event at most
        // once.
        if (blinkerConnectCallBackList.contains(blinkerConnectCallBack)) {
            Log.i(TAG, "addBLinkerConnectCallBack: had contained !!");
            return;
        } else {
            blinkerConnectCallBackList.add(blinkerConnectCallBack);

        }

    }

    public void removeBLinkerConnectCallBack(BlinkerConnectCallBack blinkerConnectCallBack) {
        if (blinkerConnectCallBack == null) {
            return;
        }
        if (blinkerConnectCallBackList.contains(blinkerConnectCallBack)) {
            blinkerConnectCallBackList.remove(blinkerConnectCallBack);
        }

    }

    public void addBLinkerSettingCallBack(BLinkerSettingCallBack Callback) {
        // Goes to whichever role object exists for the current role; before BLinkerMessageHandler
        // creates one, the callback is dropped.
        if (bLinkerRequester != null && linkerType == TYPE_REQUESTER)
            bLinkerRequester.addBLinkerSettingCallBack(Callback);
        else if (bLinkerProvider != null && linkerType == TYPE_PROVIDER) {
            bLinkerProvider.addBLinkerSettingCallBack(Callback);
        }

    }

    public void removeBLinkerSettingCallBack(BLinkerSettingCallBack Callback) {
        // Unlike adding, this removes the callback from both role objects whatever the current
        // role.
        if (bLinkerRequester != null)
            bLinkerRequester.removeBLinkerSettingCallBack(Callback);
        if (bLinkerProvider != null)
            bLinkerProvider.removeBLinkerSettingCallBack(Callback);
    }

    public void disconnect() {
        // Clears the device at once; the role teardown and listener calls happen in
        // BLinkerMessageHandler if the server reports state 0.
        mPairedDevice = null;
        if (mBaseServer != null)
        mBaseServer.stop();
    }


}
