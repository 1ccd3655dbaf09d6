package com.telrizo.controlmoduel.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 处理蓝牙发现事件（发现/结束）。
 * 用于监听系统蓝牙扫描结果；每发现一个未配对的设备就回调给 {@link DeviceConnectManager}，
 * 由其按厂商匹配逻辑进行过滤和列表维护。
 * <p>
 * 具体监听的广播（在 {@link DeviceConnectManager#registerReceiver} 时注册）：
 * <ul>
 *     <li>{@code ACTION_FOUND} ── 扫描到周围任何一个蓝牙设备时收到一次</li>
 *     <li>{@code ACTION_DISCOVERY_FINISHED} ── 一轮扫描结束</li>
 * </ul>
 * 该广播接收器本身不做业务过滤（只转发原始 BluetoothDevice），真正的"这是不是FiiO设备"的判断由
 * {@link DeviceConnectManager#addDiscoveredDevice} 通过 {@link com.telrizo.controlmoduel.device.FiioDeviceMatcher}
 * 匹配。
 */
class DiscoveryReceiver extends BroadcastReceiver {
    final DeviceConnectManager manager;

    /**
     * 构造蓝牙发现接收器。
     *
     * @param manager 将扫描事件转发出去的 {@link DeviceConnectManager}
     */
    DiscoveryReceiver(DeviceConnectManager manager) {
        this.manager = manager;
    }
    /**
     * 处理系统发现广播：
     * <ul>
     *     <li>{@code ACTION_FOUND}：未配对的 {@link BluetoothDevice} 转交给管理器。</li>
     *     <li>{@code ACTION_DISCOVERY_FINISHED}：不做处理。</li>
     * </ul>
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two actions below are handled. Any other action admitted by the filter is
        // ignored.
        String action = intent.getAction();
        // 扫描到单个设备
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);//获取得到的device回调
            Log.i(DeviceConnectManager.tag, "onReceive: device : " + device.getName() + " address : " + device.getAddress());
            // Bonded devices are skipped here because startDiscovery already lists them from
            // getBondedDevices(). This scan only adds unpaired ones.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                manager.addDiscoveredDevice(device);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // 一轮扫描结束
        }
    }
}
