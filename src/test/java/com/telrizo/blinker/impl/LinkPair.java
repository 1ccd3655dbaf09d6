package com.telrizo.blinker.impl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import bluetooth.config.BluetoothUuids;
import com.telrizo.blinker.server.FLBluetoothLinkServer;
import com.telrizo.music.Host;
import com.telrizo.music.service.Wavs;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The system's part of a link between two instances of the program in one process: the player instance listens as
 * {@code init(null)} makes it, the remote one (the process-wide instance the screens read) connects to it.
 * Over Bluetooth the remote connects to the device as {@code init(device)} makes it; the stand-in device hands each
 * end its socket where the code opens it, the two sockets' streams joined in memory; each write arrives as one read,
 * as a link that is not congested delivers it. Over TCP the player listens on port 12100 of this machine.
 */
public final class LinkPair {
    public final BLinkerControlImpl player;
    private final ExecutorService air = Executors.newSingleThreadExecutor();

    /** Over Bluetooth. */
    public LinkPair() throws Exception {
        player = newPlayer();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // the socket the device gives the side that connects to it
        BluetoothSocket remoteSocket = device.createRfcommSocketToServiceRecord(BluetoothUuids.SPP_UUID);
        player.init(null);
        FLBluetoothLinkServer server = (FLBluetoothLinkServer) player.mBaseServer;
        BluetoothServerSocket listening = (BluetoothServerSocket) field(field(server, "mAcceptThread"), "serverSocket");
        // the accept thread hands the socket on through connected(), which waits for this lock
        synchronized (server) {
            BluetoothSocket playerSocket = shadowOf(listening).deviceConnected(device);
            join(remoteSocket, playerSocket);
            join(playerSocket, remoteSocket);
        }
        BLinkerControlImpl.getInstant().init(device);
        linked();
    }

    /** Over TCP: the player listens as {@code init(null, Socket.class)} makes it, then {@code connect} has the remote
     * connect to it (as its screen does). */
    public LinkPair(Runnable connect) throws Exception {
        player = newPlayer();
        player.init(null, Socket.class);
        connect.run();
        linked();
    }

    private static BLinkerControlImpl newPlayer() throws ReflectiveOperationException {
        // what the program started (services binding) settles before the link comes up
        Host.idle(100);
        Constructor<BLinkerControlImpl> c = BLinkerControlImpl.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private void linked() {
        Wavs.waitFor(() -> player.getbLinkerProvider() != null && BLinkerControlImpl.getInstant().getbLinkerRequester() != null);
        // one process: the requests that reach the player look up its provider through the process-wide instance
        BLinkerControlImpl.getInstant().bLinkerProvider = player.getbLinkerProvider();
    }

    /** Both ends go, as when the device leaves: each side sees its link lost. */
    public void close() {
        BLinkerControlImpl.getInstant().bLinkerProvider = null;
        BLinkerControlImpl.getInstant().disconnect();
        player.disconnect();
        air.shutdownNow();
        Wavs.waitFor(() -> BLinkerControlImpl.getInstant().getbLinkerRequester() == null && player.getbLinkerProvider() == null);
    }

    private void join(BluetoothSocket from, BluetoothSocket to) throws IOException {
        PipedOutputStream feeder = shadowOf(to).getInputStreamFeeder();
        InputStream in = to.getInputStream();
        shadowOf(from).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                byte[] frame = Arrays.copyOfRange(b, off, off + len);
                air.execute(() -> {
                    try {
                        while (in.available() > 0) {
                            Thread.sleep(1);
                        }
                        feeder.write(frame);
                        feeder.flush();
                    } catch (IOException | InterruptedException e) {
                        // the link is gone
                    }
                });
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
