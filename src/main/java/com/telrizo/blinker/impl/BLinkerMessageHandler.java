/*
 * Turns server messages into changes on BLinkerControlImpl's shared fields. Message 257 reports a
 * state change. At state 3 it takes the wake lock, creates the object for the current role,
 * records the device, and notifies listeners. At state 0 it releases the lock, tears the role
 * down, notifies listeners, and may restart a provider depending on the blinker_mode preference.
 * Message 258 passes a received byte command to a builder created on first use.
 */
package com.telrizo.blinker.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.model.BLinkerMainModel;
import com.telrizo.blinker.provider.BLinkerProvider;
import com.telrizo.blinker.provider.BLinkerRequester;
import com.telrizo.blinker.server.FLBluetoothLinkServer;
import com.telrizo.blinker.server.FLWifiLinkServer;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.net.Socket;

class BLinkerMessageHandler extends Handler {
    final BLinkerControlImpl control;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * constructs BLinkerControlImpl.
     */
    BLinkerMessageHandler(BLinkerControlImpl control) {
        this.control = control;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // connection state changed
            case 257:

                Log.i(BLinkerControlImpl.TAG, "handleMessage: " + control.mBaseServer.getState());
                if (control.mBaseServer.getState() == 3) {
                    control.awakeLock();
                    // Compares against the literal values of TYPE_PROVIDER (0) and TYPE_REQUESTER
                    // (1).
                    if (control.linkerType == 0) {
                        control.bLinkerProvider = new BLinkerProvider(control.mBaseServer);
                    } else if (control.linkerType == 1) {
                        control.bLinkerRequester = new BLinkerRequester(control.mBaseServer);
                    }
                    if (control.mBaseServer instanceof FLBluetoothLinkServer) {
                        // msg.obj is read as a BluetoothDevice for the Bluetooth server and as a
                        // Socket for the Wi-Fi server.
                        BluetoothDevice device = (BluetoothDevice) msg.obj;
                        control.mPairedDevice = device;
                        if (control.linkerType == 1) {
                            // Only requester links save the address;
                            // BLinkerDeviceFragment.autoReconnect reads it later.
                            PreferenceStore.getInstance("com_telrizo_linker").putString("key_linker_address", control.mPairedDevice.getAddress());
                        }
                        for (BLinkerControlImpl.BlinkerConnectCallBack back : control.blinkerConnectCallBackList) {
                            back.onBLinkerConnect(device);
                        }
                    } else {
                        Socket socket = (Socket) msg.obj;
                        for (BLinkerControlImpl.BlinkerConnectCallBack back : control.blinkerConnectCallBackList) {
                            back.onBLinkerConnect(socket);
                        }
                    }
                    // isProviding re-checks both the role and state 3, so only a connected
                    // provider sends its setting.
                    if (control.isProviding()) {
                        control.getbLinkerProvider().sendBLinkerSetting();
                    }
                }
                // A separate check rather than an else, so the state is read again here.
                if (control.mBaseServer.getState() == 0) {
                    control.awackUnlock();
                    control.mPairedDevice = null;
                    // linkerType goes back to -1 only when the role object for the current role
                    // exists; otherwise the role is kept and only logged.
                    if (control.linkerType == 0 && control.bLinkerProvider != null) {
                        control.linkerType = -1;
                        control.bLinkerProvider.clearData();
                        control.bLinkerProvider = null;
                    } else if (control.linkerType == 1 && control.bLinkerRequester != null) {
                        control.linkerType = -1;
                        control.bLinkerRequester.clearData();
                        control.bLinkerRequester = null;
                    } else {
                        Log.i(BLinkerControlImpl.TAG, "handleMessage: else ????");
                    }

                    for (BLinkerControlImpl.BlinkerConnectCallBack back : control.blinkerConnectCallBackList) {
                        back.onBLinkerDisconnect();
                    }

                    // With blinker_mode 1, a new provider is started on the current medium if its
                    // radio is on; otherwise the mode is set to 0. For example, in Wi-Fi mode with
                    // Wi-Fi off, the mode becomes 0 and nothing restarts.
                    if (PreferenceStore.getInstance("com_telrizo_linker").getInt("blinker_mode", 0) == 1) {
                        if (BLinkerMainModel.getInstant().isWifiMode()) {
                            if (BLinkerControlImpl.isWifiOpened()) {
                                // A null device with Socket.class means init stops the old server
                                // and starts a Wi-Fi provider.
                                control.init(null, Socket.class);
                            } else {
                                PreferenceStore.getInstance("com_telrizo_linker").putInt("blinker_mode", 0);
                            }
                        } else {
                            if (BLinkerControlImpl.isBluetoothOpened()) {
                                // Calls the BluetoothDevice overload with null, which starts a
                                // Bluetooth provider.
                                control.init(null);
                            } else {
                                PreferenceStore.getInstance("com_telrizo_linker").putInt("blinker_mode", 0);
                            }
                        }
                    } else if (PreferenceStore.getInstance("com_telrizo_linker").getInt("blinker_mode", 0) == 2) {
                        // With blinker_mode 2, only a Wi-Fi server's disconnect resets the mode to
                        // 0.
                        if (control.mBaseServer instanceof FLWifiLinkServer) {
                            PreferenceStore.getInstance("com_telrizo_linker").putInt("blinker_mode", 0);
                        }
                    }

                }
                break;
            // command received
            case 258:
                // Created on the first command and reused for every later one.
                if (control.bLinkerAnalysisBuilder == null) {
                    control.bLinkerAnalysisBuilder = new BLinkerAnalysisBuilder(control.mBaseServer);
                }
                byte[] command = (byte[]) msg.obj;
                // The array's length is passed along with the array itself.
                control.bLinkerAnalysisBuilder.analysisCommand(command.length, command);
                break;
        }

    }
}
