/*
 * Binds FiiODeviceCommService to a DeviceConnectManager by writing straight into the manager's
 * package-private fields. On connect it stores the service and adds the manager as a state
 * observer, so update() receives connection changes, then tells the listener to bind its message
 * handler. On disconnect it clears connected, reports failure and asks the listener to unbind.
 */
package com.telrizo.controlmoduel.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.telrizo.controlmoduel.bluetooth.service.FiiODeviceCommService;

class FiiOServiceConnection implements ServiceConnection {
    /**
     * 持有管理器，以便访问共享字段。
     */
    final DeviceConnectManager manager;

    FiiOServiceConnection(DeviceConnectManager manager) {
        this.manager = manager;
    }

    /**
     * 当 {@code FiiODeviceCommService} 绑定时触发，返回目标 binder。
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(DeviceConnectManager.tag, "conn : onServiceConnected");
        // With no listener at bind time, the binder is ignored. service stays unset, so no
        // observer is added, and unbindService later skips stopConnection.
        if (manager.listener == null) {
            return;
        }
        // The cast holds for the service's in-process LocalBinder.
        FiiODeviceCommService.LocalBinder localBinder = (FiiODeviceCommService.LocalBinder) service;
        manager.service = localBinder.getService();
        if (manager.service == null) {
            manager.connected=false;
            manager.listener.onConnectFailure();
            return;
        }
        manager.service.addStateObserver(manager);
        manager.listener.onBindCommMsgHandler();
    }

    /**
     * 服务异常退出时触发；通知监听器断开并允许 UI 解绑资源。
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        //提示断开
        Log.i(DeviceConnectManager.tag, "conn : onServiceDisconnected");
        if (manager.listener != null) {
            manager.connected=false;
            manager.listener.onConnectFailure();
            manager.listener.onUnbindCommMsgHandler();
        }
    }
}
