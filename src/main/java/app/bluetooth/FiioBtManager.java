/*
 * Finds the audio device connected over Bluetooth and reports it to a BluetoothController by
 * posting messages to its Handler. checkConnectedDevice asks the adapter for a proxy of whichever
 * profile is connected, trying A2DP before HEADSET, and posts a disconnect message if neither is.
 * The matching listener stores the proxy and calls dispatchConnectedDevices, which classifies the
 * first connected device, posts messages for it and closes both proxies. Without an adapter,
 * checkConnectedDevice and the proxy-closing methods do nothing.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import bluetooth.controller.BluetoothController;
import app.bluetooth.util.DeviceChecker;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.util.LogUtil;

import java.util.List;

public class FiioBtManager {
    static {
        LogUtil.addLogKey("FiiOBTManager",true);
    }

    private final BluetoothController controller;
    private final Context context;
    private BluetoothManager btManager;
    private BluetoothProfile.ServiceListener mHeadsetProfileListener;
    private BluetoothProfile.ServiceListener mA2dpProfileListener;
    private BluetoothAdapter btAdapter;

    /**
     * Volatile so that a proxy stored by a listener callback is seen by whichever thread later
     * closes it.
     */
    volatile BluetoothProfile headsetProfile;
    volatile BluetoothProfile a2dpProfile;

    /**
     * init throws IllegalArgumentException when context or controller is null.
     */
    public FiioBtManager(BluetoothController controller, Context context) {
        this.mHeadsetProfileListener = new HeadsetServiceListener(this);
        this.mA2dpProfileListener = new A2dpServiceListener(this);

        this.controller = controller;
        this.context = context;
        init();
    }

    private void checkContext() {
        if (context == null) {
            throw new IllegalArgumentException("FiiOBTManager Context should not empty");
        }
    }

    private void checkController() {
        if (controller == null) {
            throw new IllegalArgumentException("FiiOBTManager Controller should not empty");
        }
    }

    public void closeA2dpProxy() {
        if (hasAdapter()) {
            btAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
            a2dpProfile = null; //解绑
        }
    }

    private boolean isBluetoothEnabled() {
        LogUtil.i("FiiOBTManager", "checkEnable", "");
        if (hasAdapter()) {
            return btAdapter.isEnabled();
        }
        return false;
    }

    private boolean hasManager() {
        return btManager != null;
    }

    private void closeHeadsetProxy() {
        if (hasAdapter()) {
            btAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
            headsetProfile = null;
        }
    }

    /**
     * Matches the name against a string resource, ignoring case; a null device or null name never
     * matches.
     */
    private boolean isBtr3Device(BluetoothDevice device) {
        String deviceName = context.getString(R.string.fiio_btr3);
        if (device == null) return false;
        if (device.getName() != null) {
            return device.getName().equalsIgnoreCase(deviceName);
        }
        return false;
    }

    /**
     * The proxy arrives later through the listener's onServiceConnected, so devices are reported
     * asynchronously; with Bluetooth off or no adapter nothing is posted.
     */
    public synchronized void checkConnectedDevice() {
        // 如果蓝牙开启
        if (isBluetoothEnabled()) {
            int a2dpState = btAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int headsetState = btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            LogUtil.i("FiiOBTManager", "checkConnDevice", "a2dp " +
                    "= " + a2dpState + " : headset = " + headsetState + " BluetoothProfile.STATE_CONNECTED = "
                    + BluetoothProfile.STATE_CONNECTED);
            if (a2dpState == BluetoothProfile.STATE_CONNECTED) {
                btAdapter.getProfileProxy(context, mA2dpProfileListener, BluetoothProfile.A2DP);
            } else if (headsetState == BluetoothProfile.STATE_CONNECTED) {
                btAdapter.getProfileProxy(context, mHeadsetProfileListener, BluetoothProfile.HEADSET);
            } else {
                dispatchDisConnMessage();
            }
        }
    }

    /**
     * Package-private so the listeners can post it when their profile disconnects.
     */
    final void dispatchDisConnMessage() {
        checkController();
        this.controller.getHandler().obtainMessage(196610).sendToTarget();

        LogUtil.i("FiiOBTManager", "dispatchDisConnMessage", "");
    }

    private void dispatchAudioDeviceMessage() {
        checkController();
        this.controller.getHandler().obtainMessage(196611).sendToTarget();

        LogUtil.i("FiiOBTManager", "dispatchAudioDeviceMessage", "");
    }

    /**
     * In message 196609, arg1 marks the device class: 0 here, 1 for the string-resource match and
     * 2 for the address-range case. arg2 is always -1 and obj is the device.
     */
    private void dispatchQ5Message(BluetoothDevice mDevice) {
        checkController();
        this.controller.getHandler().obtainMessage(196609,
                0,
                -1,
                mDevice).sendToTarget();

        closeA2dpProxy();
        LogUtil.i("FiiOBTManager", "dispatchQ5Message", "mDevice = " + mDevice);
    }

    private void dispatchBtr3Message(final BluetoothDevice mDevice) {
        checkController();

        // When this setting flag is true no device message is posted, but the headset proxy is
        // still closed.
        boolean useLhdc = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.lhdc");
        LogUtil.e("FiiOBTManager", "dispatchBTR3Message", "isLhDC = " + useLhdc);
        if (!useLhdc ) {
            this.controller.getHandler().obtainMessage(196609,
                    1, -1,
                    mDevice).sendToTarget();
        }
        closeHeadsetProxy();
    }

    private void dispatchDeviceMessageType2(BluetoothDevice mDevice) {
        checkController();
        this.controller.getHandler().obtainMessage(196609,
                2,
                -1,
                mDevice).sendToTarget();
        closeA2dpProxy();
    }

    /**
     * The adapter is fetched only on API 22 and above; on older releases hasAdapter stays false.
     */
    private void init() {
        checkContext();
        checkController();
        if (hasManager()) return;
        btManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (hasManager() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            btAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    private boolean hasAdapter() {
        return btAdapter != null;
    }

    /**
     * Only the first non-null device is handled, and the method then returns. A device passing
     * isQ5Device becomes type 2 if its address is in range, else type 0. A string-resource match
     * posts the audio-device message ahead of type 1, and any other device gets only the
     * audio-device message. A null proxy or an empty list posts nothing.
     */
    void dispatchConnectedDevices(final BluetoothProfile proxy) {
        if (proxy == null) return;
        List<BluetoothDevice> devices = proxy.getConnectedDevices();
        if (devices != null && !devices.isEmpty()) {
            for (final BluetoothDevice mDevice : devices) {
                if (mDevice != null) {
                    if (DeviceChecker.isQ5Device(mDevice)) {
                        if (DeviceChecker.isLhdcAddress(mDevice)) {
                            dispatchDeviceMessageType2(mDevice);
                        } else {
                            dispatchQ5Message(mDevice);
                        }
                    } else if (isBtr3Device(mDevice)) {
                        dispatchAudioDeviceMessage();
                        dispatchBtr3Message(mDevice);
                    } else {
                        dispatchAudioDeviceMessage();
                    }
                    // Both proxies are closed whichever profile supplied the list, so the next
                    // check must request a fresh one.
                    closeA2dpProxy();
                    closeHeadsetProxy();
                    return;
                }
            }
        }
    }
}
