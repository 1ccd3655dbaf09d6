/*
 * Background job that opens a TCP socket to the given address on port 12100 and hands it to the
 * shared control. On success it stores the address under a preference key and notifies the model's
 * listener. Any exception closes a socket that was partly opened and reports failure instead,
 * skipping the preference write.
 */
package com.telrizo.blinker.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.net.Socket;

class WifiConnectTask implements Runnable {
    final String ipAddress;

    final BLinkerMainModel mainModel;

    WifiConnectTask(BLinkerMainModel model, String ip) {
        mainModel = model;
        ipAddress = ip;
    }

    @Override
    public void run() {
        Socket socket = null;
        try {
            socket = new Socket(ipAddress, 12100);
            BLinkerControlImpl.getInstant().init(socket,Socket.class);
        } catch (Exception e) {
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
            // The listener can be removed while this thread runs, so it is checked before each
            // callback. The callbacks fire on this worker thread.
            if (mainModel.listener != null) mainModel.listener.onWifiConnectFailed();
            return;
        }
        PreferenceStore helper = PreferenceStore.getInstance("com_telrizo_linker");
        helper.putString("key_linker_ip_address", ipAddress);
        if (mainModel.listener != null) mainModel.listener.onWifiConnectSuccess();
    }
}
