/*
 * Listens on UDP port 12345 for the JSON messages DeviceBroadcaster sends and reports each sender
 * as "deviceName:ip" through onDeviceFound. Subclasses supply onDeviceFound and onStarted, and
 * onStarted is called before the socket is bound. shutdown sets the flag, interrupts, and closes
 * the socket, which ends a blocked receive with an IOException.
 */
package com.telrizo.music.wifitransfer.service;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**监听上层udp可能广播的局域网内的其他用户
 */
public abstract class DeviceListener extends Thread {
    private boolean stopped = false;
    private DatagramSocket socket;

    public boolean isStopped() {
        return stopped;
    }

    public void shutdown() {
        stopped = true;
        this.interrupt();
        // Copied to a local so the null check and the close act on one reference.
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    public abstract void onDeviceFound(String deviceMsg);
    public abstract void onStarted(DeviceListener listener);

    @Override
    public void run() {
        super.run();

        try {
            onStarted(this);
            socket = new DatagramSocket(12345);
            // Datagrams longer than 1024 bytes are cut to fit this buffer.
            byte data[] = new byte[1024];
            DatagramPacket packet = new DatagramPacket(data, data.length);
            Log.i("udp--" ," run into while ");
            do {
                socket.receive(packet);
                // Decodes the whole buffer rather than the packet length; trim drops trailing
                // characters up to space, which covers the zero bytes of unused space.
                String bcInfo = new String(packet.getData(),"utf-8").trim();
                InetAddress address = packet.getAddress();
                try {
                    // A message that is not JSON or lacks deviceName throws, is printed, and the
                    // loop goes on to the next packet.
                    JSONObject object = new JSONObject(bcInfo);
                    String deviceName  = object.getString("deviceName");
                    String deviceMsg = deviceName+":"+address.getHostAddress();
                    onDeviceFound(deviceMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Pauses a second between receives, so senders are reported at most once a second.
                Thread.sleep(1000);
            } while (!stopped);

            socket.close();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Thread.currentThread().interrupt();
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        }
    }
}
