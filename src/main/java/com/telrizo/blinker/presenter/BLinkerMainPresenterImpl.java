/*
 * Presenter that forwards each view request to the BLinkerMainModel singleton and relays the
 * model's listener callbacks to the attached view. Constructing it registers this instance as the
 * model's listener, which replaces any earlier listener. Each relay method fetches the current
 * view and skips the call when none is attached, so callbacks that arrive with no view, including
 * those from the Wi-Fi connect thread, are dropped.
 */
package com.telrizo.blinker.presenter;

import com.telrizo.blinker.contract.BLinkerMainContract;
import com.telrizo.blinker.listener.BLinkerMainListener;
import com.telrizo.blinker.model.BLinkerMainModel;
import com.telrizo.music.util.LogUtil;

public class BLinkerMainPresenterImpl extends BLinkerMainContract.BLinkerMainPresenter implements BLinkerMainListener {
    private static final String TAG = "BLinkerMainPresenterImpl";

    static {
        // Runs once, when the class loads, registering this tag with LogUtil.
        LogUtil.addLogKey(TAG, true);
    }

    /**
     * Nothing in this class calls removeListener, so the model keeps referring to this presenter
     * until another instance or a removeListener call replaces it.
     */
    public BLinkerMainPresenterImpl() {
        BLinkerMainModel.getInstant().setListener(this);
    }

    @Override
    public void start(BLinkerMainContract.BLinkerMainView view) {
    }

    @Override
    public void onViewDetach() {
    }

    @Override
    public void startServer() {
        BLinkerMainModel.getInstant().startServer();
    }

    @Override
    public void closeServer() {
        BLinkerMainModel.getInstant().closeServer();
    }

    @Override
    public boolean isBluetoothMode() {
        return BLinkerMainModel.getInstant().isBluetoothMode();
    }

    @Override
    public boolean isWifiMode() {
        return BLinkerMainModel.getInstant().isWifiMode();
    }

    @Override
    public void closeClient() {
        BLinkerMainModel.getInstant().closeClient();
    }

    @Override
    public void startClient() {
        BLinkerMainModel.getInstant().startClient();
    }

    /**
     * Returns only whether the input passed validation and the connect started, not whether the
     * connection succeeded.
     */
    @Override
    public boolean wifiConnect(String ip) {
        return BLinkerMainModel.getInstant().wifiConnect(ip);
    }

    @Override
    public void initDeviceList() {
        BLinkerMainContract.BLinkerMainView view = this.getView();
        if (view != null) {
            view.initDeviceList();
        }
    }

    @Override
    public void makeDiscoverable() {
        BLinkerMainContract.BLinkerMainView view = this.getView();
        if (view != null) {
            view.makeDiscoverable();
        }
    }

    @Override
    public void dismissDeviceList() {
        BLinkerMainContract.BLinkerMainView view = this.getView();
        if (view != null) {
            view.dismissDeviceList();
        }
    }

    @Override
    public void onWifiConnectSuccess() {
        BLinkerMainContract.BLinkerMainView view = this.getView();
        if (view != null) {
            view.onWifiConnectSuccess();
        }
    }

    @Override
    public void onWifiConnectFailed() {
        BLinkerMainContract.BLinkerMainView view = this.getView();
        if (view != null) {
            view.onWifiConnectFailed();
        }
    }

    /**
     * The model's Wi-Fi mode change is delivered under a different name on the view,
     * onWifiServerModeStateChange.
     */
    @Override
    public void onWifiModeStateChange(boolean success) {
        BLinkerMainContract.BLinkerMainView view = this.getView();
        if (view != null) {
            view.onWifiServerModeStateChange(success);
        }
    }

}
