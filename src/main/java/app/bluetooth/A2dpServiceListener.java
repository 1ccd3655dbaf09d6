/*
 * Receives A2DP profile proxy events for a FiioBtManager. On connect it stores the proxy in the
 * manager and hands it to dispatchConnectedDevices. On disconnect it posts the manager's
 * disconnect message and only then clears the stored proxy. Events for any other profile are only
 * logged.
 */
package app.bluetooth;

import android.bluetooth.BluetoothProfile;

import com.telrizo.music.util.LogUtil;

class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    final FiioBtManager manager;

    A2dpServiceListener(FiioBtManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(int profile, final BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            LogUtil.e("FiiOBTManager", "onServiceConnected", "mA2dpProfileListener");
            manager.a2dpProfile = proxy;
            manager.dispatchConnectedDevices(proxy);
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        LogUtil.e("FiiOBTManager", "onServiceDisconnected", "profile = " +
                profile + " : BluetoothProfile.A2DP = " + BluetoothProfile.A2DP);
        if (profile == BluetoothProfile.A2DP) {
            manager.dispatchDisConnMessage();
            manager.a2dpProfile = null;
        }
    }
}
