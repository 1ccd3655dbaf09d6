/*
 * Sends this device's model name and a version string as a small JSON message over UDP port 12345
 * once a second, on its own thread, until shutdown is called. With no hotspot on, every message
 * goes to one subnet broadcast address. With a hotspot on, the message goes to each address from
 * getArpHosts, or to the override address, and that list is fetched again every round. shutdown
 * sets the stopped flag and interrupts the thread, which ends the loop at its next check or cuts
 * the one-second sleep short. The socket is created in run and closed on the way out.
 */
package com.telrizo.music.wifitransfer.service;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.telrizo.music.wifitransfer.ui.WifiAddressUtils;
import com.telrizo.music.wifitransfer.ui.WifiHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 由client端broadcast广播，向同一网段的device，发送设备名称等，向server以udp的方式去广播自己
 */
public class DeviceBroadcaster extends Thread {
    /**
     * Read by both send loops after each round and set only by shutdown.
     */
    private boolean stopped = false;
    private DatagramSocket socket;
    private Context context;
    /**
     * Build.MODEL is the device's model string; it goes into the message's deviceName field, which
     * DeviceListener reads back.
     */
    private String deviceName = Build.MODEL;

    public DeviceBroadcaster(Context context) {
        this.context = context;
    }

    // Where the announcements go: the setting com.telrizo.wifitransfer.broadcast (runs and tests
    // set 127.0.0.1), else the Wi-Fi network's broadcast address worked out below.
    private final String broadcastAddress = System.getProperty("com.telrizo.wifitransfer.broadcast");

    //获取广播地址
    private String getBroadcastAddress() {
        // The override wins here, and run also uses it in place of the ARP host list.
        if (broadcastAddress != null) return broadcastAddress;
        String ip = WifiAddressUtils.getIpAddress();
        if (ip == null) ip = "0.0.0.0";
        String[] ipBytes = ip.split("\\.");
        // Any address containing 172.20.10 skips the subnet form and broadcasts to all hosts.
        if (ip.contains("172.20.10")) {//172.20.10.x 网段只能对全网进行广播
            return "255.255.255.255";
        }
        return ipBytes[0] + "." + ipBytes[1] + "." + ipBytes[2] + ".255";
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * The interrupt wakes a sleeping run, whose InterruptedException path goes to finally and
     * closes the socket.
     */
    public void shutdown() {
        Log.i("udp--","stopServer~~~~");
        stopped = true;
        this.interrupt();
        Log.i("udp--", "stopServer : "+stopped);
    }

    @Override
    public void run() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("deviceName",deviceName);
            map.put("version", "1.2");
            // Produces something like {"deviceName":"<model>","version":"1.2"}.
            String udpMsg = new JSONObject(map).toString();
            byte[] data = udpMsg.getBytes(Charset.forName("UTF-8"));
            socket = new DatagramSocket();
            // The timeout applies only to receive, which this class never calls.
            socket.setSoTimeout(1 * 1000);
            Log.i("udp--", "開始 發送  ");
            boolean hotspotEnabled = WifiHelper.getInstance(context).isHotspotEnabled();
            // A do-while, so one packet goes out even if shutdown already ran; once stopped, the
            // loop below is skipped as well.
            if (!hotspotEnabled){
                //未开热点时向广播地址发送
                DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(getBroadcastAddress()), 12345);
                do {
                    socket.send(packet);
                    Thread.sleep(1 * 1000);
                } while (!stopped);
            }
            while (!stopped) {
                // Rebuilt every round, so hosts that join the hotspot later start getting messages
                // too.
                List<String> hostAddressList = broadcastAddress != null ? Collections.singletonList(broadcastAddress)
                        : WifiHelper.getInstance(context).getArpHosts();
                // An empty host list just waits for the next round.
                if (hostAddressList.size()>0){
                    for (String s : hostAddressList) {
                        socket.send(new DatagramPacket(data,data.length,InetAddress.getByName(s),12345));
                    }
                }
                Thread.sleep(1 * 1000);  //间隔一秒的搜索
            }
            Log.i("udp--", "hostSocket"+stopped);
            socket.close();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Sets the interrupt flag again on this finishing thread before the socket check.
            Thread.currentThread().interrupt();
            if (socket != null && !socket.isClosed()) {
                Log.i("udp--", "finally~~~~ close : stop  : "+stopped);
                socket.close();
            }
        }
    }

}
