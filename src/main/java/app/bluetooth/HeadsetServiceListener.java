/*
 * Mirrors the A2DP listener for the HEADSET profile. A connect event stores the proxy in the
 * manager before dispatchConnectedDevices classifies its devices. A disconnect event posts the
 * disconnect message and then nulls the field. Callbacks for other profiles do nothing.
 */
package app.bluetooth;

import android.bluetooth.BluetoothProfile;

import com.telrizo.music.util.LogUtil;

class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
    final FiioBtManager manager;

    HeadsetServiceListener(FiioBtManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(int profile, final BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            manager.headsetProfile = proxy;
            manager.dispatchConnectedDevices(proxy);
            LogUtil.i("FiiOBTManager", "onServiceConnected", "mHeadsetProfileListener");
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            LogUtil.e("FiiOBTManager", "onServiceDisconnected", "profile = " +
                    profile + " : BluetoothProfile.HEADSET = 2");
            manager.dispatchDisConnMessage();
            manager.headsetProfile = null;
        }
    }
}
