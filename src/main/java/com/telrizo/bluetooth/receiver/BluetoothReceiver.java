/*
 * Forwards Bluetooth adapter connection-state broadcasts to a BluetoothController by posting
 * message 131074 to the controller's handler. Every other action is only logged. The receiver
 * takes the controller at construction and passes on release to it.
 */
package com.telrizo.bluetooth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bluetooth.controller.BluetoothController;

import com.telrizo.music.util.LogUtil;

public class BluetoothReceiver extends BroadcastReceiver {
    static {
        LogUtil.addLogKey("BluetoothReceiver", true);
    }
    private BluetoothController controller;

    public BluetoothReceiver(BluetoothController controller) {
        // Rejecting null here lets onReceive use the controller without a check.
        if (controller == null) throw new IllegalArgumentException("Controller should " +
                "not be null!");
        this.controller = controller;
    }

    public void release() {
        // A second call finds the reference already cleared and does nothing.
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String TAG = "BluetoothReceiver";
        LogUtil.i(TAG, "onReceive", " action = " + intent.getAction());
        //判断action是否是连接状态改变
        String action = intent.getAction();
        switch (action){
            case "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED":
                //提示连接改变
                controller.getHandler().obtainMessage(131074).sendToTarget();
                break;
            default:
                break;
        }
    }
}
