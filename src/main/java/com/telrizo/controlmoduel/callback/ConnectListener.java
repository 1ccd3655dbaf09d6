package com.telrizo.controlmoduel.callback;

import com.telrizo.controlmoduel.model.BluetoothDeviceItem;

import java.util.List;

/**
 * 设备连接生命周期回调。
 */
public interface ConnectListener {
     /**
      * 当 {@link com.telrizo.controlmoduel.bluetooth.service.FiiODeviceCommService}
      * 绑定成功时调用。
      */
     void onBindCommMsgHandler();


     /**
      * 当服务连接断开时调用。需要注销 handler。
      */
     void onUnbindCommMsgHandler();

     /**
      * 当用户通过 {@link com.telrizo.controlmoduel.connection.DeviceConnectManager#connectDevice(android.content.Context,com.telrizo.controlmoduel.model.BluetoothDeviceItem)}
      * 触发连接时调用。通常用来刷新 UI 状态。
      */
     void onConnectStart();

     /**
      * 当服务返回连接成功时调用。
      *
      * @param deviceType 最终检测到的设备类型标签（如 "Q5s"、"BTR3K" 等）。
      */
     void onConnectFinish(String deviceType);


     /**
      * 当服务断开或无法连接到所选设备时调用。
      */
     void onConnectFailure();

     /**
      * 将最新的蓝牙设备条目推送给 UI 数据源，便于显示或适配以反映刚刚被发现的蓝牙设备。
      */
     void updateDataSource(List<BluetoothDeviceItem> devices);
}
