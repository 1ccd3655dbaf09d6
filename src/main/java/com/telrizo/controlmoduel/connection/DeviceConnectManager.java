/*
 * Keeps the list of FiiO Bluetooth devices shown by the UI and connects to one of them through
 * FiiODeviceCommService. Paired devices come in through startDiscovery, and unpaired ones arrive
 * from DiscoveryReceiver through addDiscoveredDevice. Both paths filter with FiioDeviceMatcher and
 * push the same devices list to the ConnectListener. connectDevice starts and binds the service,
 * and FiiOServiceConnection then stores it and registers this manager as its state observer, so
 * update() reports each later connect or loss. A successful connect saves the address for
 * reconnectLastDevice, and sendInitCommand picks an init packet per model; setListener must come
 * before connectDevice, which otherwise returns early.
 */
package com.telrizo.controlmoduel.connection;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.util.Log;

import com.telrizo.controlmoduel.bluetooth.service.FiiODeviceCommService;
import com.telrizo.controlmoduel.callback.ConnectListener;
import com.telrizo.controlmoduel.device.FiioDeviceMatcher;
import com.telrizo.controlmoduel.model.BluetoothDeviceItem;
import com.telrizo.controlmoduel.protocol.CommandBytes;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.util.Btr3Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class DeviceConnectManager implements Observer {
    /**
     * registered lets registerReceiver run once and keeps unregisterReceiver from unregistering a
     * receiver that is not registered. bound is set only when bindService returned true, so
     * unbindService never unbinds a connection that was never made.
     */
    private boolean registered = false;
    private boolean bound = false;
    /**
     * Package-private so that FiiOServiceConnection can clear it. It is set optimistically when a
     * connect starts, cleared on failure or loss, and gates sendInitCommand.
     */
    boolean connected = false;

    public interface DeviceConnectCallback {

    }

    static final String tag = "DeviceConnectManager";
    private final BroadcastReceiver receiver = new DiscoveryReceiver(this);
    /**
     * Shares this manager with the connection callbacks, which write service and connected
     * directly.
     */
    private ServiceConnection serviceConnection = new FiiOServiceConnection(this);
    ConnectListener listener;
    /**
     * The same list object is handed out by getDevices and updateDataSource, so the UI sees later
     * changes in place. Duplicates are judged by BluetoothDeviceItem.equals through contains.
     */
    private List<BluetoothDeviceItem> devices = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter;
    FiiODeviceCommService service;

    /**
     * 初始化管理器，缓存系统蓝牙适配器以供后续发现/绑定使用。
     */
    public DeviceConnectManager() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 当 {@code FiiODeviceCommService} 通知连接状态变化时调用。
     * <p>
     * 连接成功时，使用最新连接到的设备调用 {@link #onDeviceConnected}。
     * 连接断开时，清除列表中的旧连接状态并通知监听器。
     */
    @Override
    public void update(Observable o, Object arg) {
        // The cast holds because the only Observable this manager is added to is the service's
        // state observable, registered in FiiOServiceConnection.onServiceConnected.
        FiiODeviceCommService.CommStateObservable observable = (FiiODeviceCommService.CommStateObservable) o;
        // Only a connected state with a bound service returns early through onDeviceConnected. A
        // connected state without a service falls through to the disconnect handling below.
        if (observable.getConnected()) {
            if (service != null) {
                BluetoothDevice device = service.getDevice();
                onDeviceConnected(device);
                return;
            }
        }
        Log.i(tag, "update >>> device is disconnected !!");
        // Q5 设备（非地址方式匹配）断开时不重置状态
        if(FiioDeviceMatcher.isQ5Device(service.getDevice())){
            if(!FiioDeviceMatcher.isFiioAddressDevice(service.getDevice())){
                return;
            }
        }
        // Clears every item's connected flag and pushes the list. connected is reset and
        // onConnectFailure is called only when a listener is set; with no listener, connected
        // keeps its old value.
        updateDeviceState(null, false);
        if (listener != null) {
            connected=false;
            listener.onConnectFailure();
        }
    }

    /**
     * 返回收集的、可供UI渲染的设备项目。
     */
    public List<BluetoothDeviceItem> getDevices() {
        return devices;
    }

    /**
     * 移除监听器，以免进一步的通知。
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * 取消正在进行的扫描，并从已配对设备中筛选 FiiO 设备推送给监听器。
     */
    public void startDiscovery() {
        // A running scan is cancelled, and no new scan is started here; only the already bonded
        // set is read.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
        // With an empty bonded set and no listener, the else branch loops over nothing, so no
        // update is sent at all.
        if (bluetoothDevices.isEmpty() && listener!=null) {
            listener.updateDataSource(Collections.emptyList());
        } else {
            for (BluetoothDevice device : bluetoothDevices) {
                Log.i(tag, "startDiscovery: device name : " + device.getName() + " address : " + device.getAddress());
                if (FiioDeviceMatcher.isKnownFiioDevice(device)) {
                    BluetoothDeviceItem item;
                    // Devices matched by address are always listed under the fixed name "FiiO
                    // Q5s"; others keep their broadcast name.
                    if (FiioDeviceMatcher.isFiioAddressDevice(device)) {
                        item = new BluetoothDeviceItem("FiiO Q5s",device.getAddress(),false,device);
                    } else {
                        item = new BluetoothDeviceItem(device.getName(), device.getAddress(), false, device);
                    }
                    // Existing items are kept without duplicating. The listener is notified once
                    // per matching device, so three FiiO devices give three pushes of the same
                    // list, and bonded sets without a FiiO device give none.
                    if (!devices.contains(item)) {
                        devices.add(item);
                    }
                    if(listener!=null){
                        listener.updateDataSource(devices);
                    }
                }

            }
        }

    }
    /**
     * 停止正在进行的发现过程。
     */
    public void stopDiscovery() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * 在当前设备列表中查找上次保存的设备地址并重新连接。
     */
    public void reconnectLastDevice(Context context) {
        // Reads the address saved by onDeviceConnected. Only the current devices list is searched,
        // so it must already be filled by startDiscovery or discovery. The first match is
        // connected, and nothing happens if no address is stored or none matches.
        String address = PreferenceStore.getInstance("com.telrizo.control.reconnect")
                .getString("reconnectDevice", null);
        if (address != null) {
            for (BluetoothDeviceItem item : devices) {
                if (address.equals(item.getDevice().getAddress())) {
                    Log.i(tag, "reconnectDevice: " + item);
                    connectDevice(context, item);
                    break;
                }
            }
        }
    }
    /**
     * 注册要被系统回调的生命周期监听器。
     */
    public void setListener(ConnectListener listener) {
        this.listener = listener;
    }

    /**
     * 为 Activity 注册发现广播接收器（仅注册一次）。
     */
    public void registerReceiver(Activity activity, IntentFilter filter) {
        if (activity == null || filter == null || registered) {
            return;
        }
        activity.registerReceiver(receiver, filter);
        registered = true;
    }


    /**
     * 将通过广播接收器发现的 FiiO 设备加入列表并通知监听器。
     */
    void addDiscoveredDevice(BluetoothDevice device) {
        // Unlike startDiscovery, discovered devices keep their broadcast name even when matched by
        // address. The listener is notified even when the item was already listed.
        if (devices != null && device != null
                && FiioDeviceMatcher.isKnownFiioDevice(device)) {
            BluetoothDeviceItem item = new BluetoothDeviceItem(
                    device.getName(),
                    device.getAddress(),
                    false,
                    device);
            if (!devices.contains(item)) {
                devices.add(item);
            }
            if (listener != null) {
                listener.updateDataSource(devices);
            }
        }
    }

    /**
     * 取消注册广播接收器。
     */
    public void unregisterReceiver(Activity activity){
        if (activity == null || !registered) {
            return;
        }
        activity.unregisterReceiver(receiver);
        registered = false;
    }

    /**
     * 解除服务绑定并停止连接。
     */
    public void unbindService(Context context) {
        if (bound) {
            // Resetting bound keeps a second call from unbinding twice. service is not cleared, so
            // stopConnection still runs on later calls.
            context.unbindService(serviceConnection);
            bound = false;
        }
        // stopConnection is skipped when no binder was kept, for example when the listener was
        // null at bind time.
        if (service != null) {
            service.stopConnection();
        }
    }

    /**
     * 当用户选择一个设备条目时：已连接则直接完成连接，否则启动并绑定 FiiODeviceCommService；
     * 绑定失败时通知监听器。
     */
    public void connectDevice(Context context, BluetoothDeviceItem item) {
        // Invalid input returns without any listener callback. A missing listener is logged and no
        // service is started.
        if (context == null || item == null || item.getDevice() == null) {
            return;
        }
        if(listener==null){
            Log.e(tag, "connectDevice: listener is null ");
            return;
        }
        listener.onConnectStart();
        // connected turns true before any link exists. It goes back to false on bind failure, on a
        // service disconnect, or when update reports a loss while a listener is set.
        connected=true;
        // An item already marked connected skips the service and reports completion straight away.
        if(item.isConnected()){
            Log.i(tag, "connectDevice: item isConnected >> auto Enterr !");
            this.onDeviceConnected(item.getDevice());
        }else{
            Log.i(tag, "connectDevice: start service !! " + item.getDevice().getName());
            Intent intent = new Intent(context, FiiODeviceCommService.class);
            intent.putExtra("device", item.getDevice());
            intent.setPackage(context.getPackageName());
            // From Android O (API 26) on, a background start needs startForegroundService; older
            // versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            // A false result means no onServiceConnected will follow, so failure is reported at
            // once. On success, the flow continues in FiiOServiceConnection.
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                //提示连接失败
                connected=false;
                listener.onConnectFailure();
            } else {
                bound = true;
            }
        }

    }

    /**
     * 标记已连接，持久化设备地址以便重连，并按设备类型通知监听器。
     */
    private void onDeviceConnected(BluetoothDevice device) {
        // connected is set even for a null device, which then returns with no listener callback.
        connected=true;
        if (device == null) {
            return;
        }
        updateDeviceState(device, true);

        PreferenceStore.getInstance("com.telrizo.control.reconnect").
                putString("reconnectDevice", device.getAddress());
        if (listener != null) {
            // The first matching check wins. A Q5 not matched by address reports "Q5", and one
            // matched by address reports "Q5s". A device matching none of these still has its
            // state updated and its address saved, but gets no onConnectFinish.
            if (FiioDeviceMatcher.isQ5Device(device)) {
                if(!FiioDeviceMatcher.isFiioAddressDevice(device)) {
                    listener.onConnectFinish("Q5");
                }else{
                    listener.onConnectFinish("Q5s");
                }
            } else if (FiioDeviceMatcher.isBtr3Device(device)) {
                listener.onConnectFinish("BTR3");
            }else if (FiioDeviceMatcher.isBtr5Device(device)) {
                listener.onConnectFinish("BTR5");
            }else if (FiioDeviceMatcher.isEh3Device(device)) {
                listener.onConnectFinish("EH3");
            }else if (FiioDeviceMatcher.isBtr3kDevice(device)) {
                listener.onConnectFinish("BTR3K");
            }else if (FiioDeviceMatcher.isLcBt2Device(device)) {
                listener.onConnectFinish("LC-BT2");
            }
        }
    }


    /**
     * Update the local device list and relay the latest dataset to the listener so that
     * UI components can reflect the current connection status.
     *
     * @param device target device (or null to clear the state)
     * @param isConnect whether the device is connected
     */
    private void updateDeviceState(BluetoothDevice device, boolean isConnect) {
        // Only two combinations act: (null, false) clears every item, and (device, true) marks
        // each item whose device is equal. Other items are not cleared in the second case. Every
        // combination still pushes the list when a listener is set.
        if (device == null && !isConnect) {
            for (BluetoothDeviceItem item : devices) {
                item.setConnected(false);
            }
        } else if (device != null && isConnect) {
            for (BluetoothDeviceItem item : devices) {
                if (item.getDevice().equals(device)) {
                    item.setConnected(true);
                }
            }
        }
        if (listener != null) {
            listener.updateDataSource(devices);
        }
    }

    /**
     * 根据已连接设备的类型向硬件发送初始化命令。
     */
    public void sendInitCommand() {
        // The connected flag alone is checked, so service must already be bound because its device
        // picks the branch.
        if (!connected) {
            return;
        }
        BluetoothDevice device = service.getDevice();
        try {
            // Each model gets its own packet and trailing number. Q5 without an address match gets
            // getDeviceInfoCommand with 0, Q5s gets the 0x287 packet with 2, BTR3 gets it with 1,
            // BTR5 gets 0x414 with 4, EH3 with 3, BTR3K with 5, and LC-BT2 with 6. Other devices
            // get nothing.
            if (FiioDeviceMatcher.isQ5Device(device)) {
                if(!FiioDeviceMatcher.isFiioAddressDevice(device)) {
                    service.postCommand(CommandBytes.getDeviceInfoCommand, true, 0);
                }else{
                    service.postCommand(Btr3Utils.buildPacket(0x287, new byte[]{}), true, 2);
                }
            }else if (FiioDeviceMatcher.isBtr3Device(device)){
                service.postCommand(Btr3Utils.buildPacket(0x287, new byte[]{}), true, 1);
            }else if (FiioDeviceMatcher.isBtr5Device(device)){
                service.postCommand(Btr3Utils.buildPacket(0x414, new byte[]{}), true, 4);
            }else if (FiioDeviceMatcher.isEh3Device(device)){
                service.postCommand(Btr3Utils.buildPacket(0x414, new byte[]{}), true, 3);
            }else if (FiioDeviceMatcher.isBtr3kDevice(device)){
                service.postCommand(Btr3Utils.buildPacket(0x414, new byte[]{}), true, 5);
            }else if (FiioDeviceMatcher.isLcBt2Device(device)){
                service.postCommand(Btr3Utils.buildPacket(0x414, new byte[]{}), true, 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
