/*
 * Declares a presenter and view pair. The abstract presenter, bound to its view through
 * PresenterBase, starts and closes client and server roles, reports Bluetooth or Wi-Fi mode and
 * joins a Wi-Fi network by SSID. The view receives callbacks for the device list, discoverability,
 * Bluetooth enabling and Wi-Fi state.
 */
package com.telrizo.blinker.contract;

import com.telrizo.base.LoadingView;
import com.telrizo.base.PresenterBase;

public interface BLinkerMainContract {
    abstract class BLinkerMainPresenter extends PresenterBase<BLinkerMainView> {
        public abstract void closeClient();
        public abstract void closeServer();
        public abstract void startClient();
        public abstract void startServer();
        public abstract boolean isBluetoothMode();
        public abstract boolean isWifiMode();
        public abstract boolean wifiConnect(String ssid);
    }

    interface BLinkerMainView extends LoadingView {
        void initDeviceList();
        void dismissDeviceList();
        void makeDiscoverable();
        void requestBluetoothEnable();
        void onWifiServerModeStateChange(boolean isOpened);
        void onWifiConnectSuccess();
        void onWifiConnectFailed();
    }
}
