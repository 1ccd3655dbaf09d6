/*
 * Runs on the write thread's Looper. For each message 1 that carries an array, it writes the array
 * to that thread's stream and flushes, skipping it when the server is not CONNECTED. A write
 * failure calls the server's connectLost().
 */
package com.telrizo.blinker.server;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * Writes queued byte arrays to the output stream of the write thread.
 */
class WifiWriteHandler extends Handler {
    final FLWifiLinkServer server;
    final FLWifiLinkServer.WifiWriteThread writeThread;

    WifiWriteHandler(FLWifiLinkServer.WifiWriteThread writeThread,FLWifiLinkServer server){
        this.writeThread = writeThread;
        this.server = server;
    }

    @Override
    public void handleMessage(Message message) {
        // This is the same monitor that write3 takes, so queuing a new array waits while a write
        // is in progress.
        synchronized (writeThread){
            if (message.what == 1 && message.obj!=null){
                if (server.mState == FLBaseServer.STATE_CONNECTED){
                    try {
                        writeThread.outputStream.write((byte[]) message.obj);
                        writeThread.outputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        server.connectLost();
                    }
                }
            }
        }

    }

}
