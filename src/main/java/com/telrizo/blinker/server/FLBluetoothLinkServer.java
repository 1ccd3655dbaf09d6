/*
 * Runs an RFCOMM link over Bluetooth with up to three worker threads, one per field. An accept
 * thread listens for an incoming peer, a connect thread dials a chosen device, and a connected
 * thread reads from and writes to the open socket. Both accepting and dialing end in connected(),
 * which cancels every worker and leaves a single connected thread. The shared mState moves from
 * LISTEN or CONNECTING to CONNECTED, and goes back to NONE on failure or loss. Events reach the
 * caller as Handler message 257 (connected, failed or lost) and message 258 (received bytes).
 */
package com.telrizo.blinker.server;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

import bluetooth.config.BluetoothUuids;

public class FLBluetoothLinkServer extends FLBaseServer<BluetoothDevice> {
    private static final String TAG = FLBluetoothLinkServer.class.getSimpleName();
    private final BluetoothAdapter mAdapter;
    private BluetoothAcceptThread mAcceptThread;
    private BluetoothConnectThread mConnectThread;
    private BluetoothConnectedThread mConnectedThread;
    private BluetoothDevice pairedDevice;
    OutputStream outputStream;
    /**
     * The same service UUID is used for listening and for dialing, so both ends name the same
     * service record.
     */
    private static final UUID linkerUUID = BluetoothUuids.SPP_UUID;
    
    public FLBluetoothLinkServer(Handler handler) {
        super(handler);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Each cancel closes its socket, which makes a blocked accept, connect or read throw and lets
     * that thread finish. This runs before any new worker is created, so only one link is active.
     */
    private synchronized void clearThread() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        if (mAcceptThread != null){
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
    }

    /**
     * Waits on a listening server socket and hands the first suitable accepted socket to
     * connected().
     */
    private class BluetoothAcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;

        public BluetoothAcceptThread() {
            BluetoothServerSocket socket = null;
            try {
                // If this throws, serverSocket stays null, and run() then returns through the
                // NullPointerException branch.
                socket = mAdapter.listenUsingInsecureRfcommWithServiceRecord("linker",linkerUUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = socket;
            // The state is set while the thread is built, before it runs, so the server reports
            // LISTEN as soon as start() returns.
            mState = STATE_LISTEN;
        }

        public void cancel(){
            Log.i(TAG, "cancel: "+serverSocket);
            try {
                if (serverSocket != null){
                    serverSocket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            Log.i(TAG, "start accept thread : "+serverSocket);
            setName("Accept Thread");
            BluetoothSocket socket;
            // The connected thread's constructor sets CONNECTED, which ends this loop. Closing the
            // server socket through cancel() also breaks a blocked accept with an IOException.
            while (mState != STATE_CONNECTED){
                try {
                    socket = serverSocket.accept();
                } catch (IOException e){
                    e.printStackTrace();
                    Log.e(TAG, "accept socket error >>>>");
                    return;
                } catch (NullPointerException e){
                    e.printStackTrace();
                    Log.e(TAG, "mServerSocket maybe null !");
                    return;
                }

                if (null != socket){
                    Log.i(TAG, "loop socket not null , mState : "+mState);
                    synchronized (this){
                        // Only a listening or dialing server takes the socket. When the server is
                        // already connected or stopped, the extra socket is closed so it does not
                        // stay open.
                        switch (mState){
                            case STATE_LISTEN:
                            case STATE_CONNECTING:
                                connected(socket,socket.getRemoteDevice());
                                break;
                            case STATE_CONNECTED:
                            case STATE_NONE:
                                try {
                                    socket.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Dials one device. Its constructor puts the server into CONNECTING before the thread starts.
     */
    private class BluetoothConnectThread extends Thread {
        private final BluetoothDevice device;
        private final BluetoothSocket socket;

        public BluetoothConnectThread(BluetoothDevice device) {
            BluetoothSocket tmp = null;
            this.device = device;
            try {
                tmp = device.createRfcommSocketToServiceRecord(linkerUUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = tmp;
            mState = STATE_CONNECTING;
        }

        public void cancel() {
            try {
                if (socket != null)
                    socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            Log.i(TAG, "start connect socket : " + device);
            setName("ConnectThread" + socket);
            // Any ongoing device discovery is stopped before the blocking connect.
            mAdapter.cancelDiscovery();
            try {
                socket.connect();
            } catch (IOException e) {
                try {
                    e.printStackTrace();
                    Log.e(TAG, "connect socket failure , close socket");
                    socket.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                connectFailed();
                return;
            } catch (NullPointerException e) {
                connectFailed();
                return;
            }

            // The field is cleared first so that clearThread() inside connected() does not cancel
            // this thread and close the socket it has just opened.
            mConnectThread = null;
            Log.i(TAG, "start connected thread >>>");
            connected(socket, device);
        }
    }

    /**
     * Unlike the message posted on a successful connect, this 257 message carries no object.
     */
    private void connectFailed() {
        mState = STATE_NONE;
        pairedDevice = null;
        mHandler.obtainMessage(257).sendToTarget();
    }

    /**
     * Has the same effect as connectFailed; the read loop calls it when an open link fails.
     */
    private void connectLost() {
        mState = STATE_NONE;
        pairedDevice = null;
        mHandler.obtainMessage(257).sendToTarget();
    }

    /**
     * pairedDevice must be set before the connected thread is built, because that constructor
     * posts it in message 257. clearThread() then closes the accept and connect workers, so only
     * the new connected thread remains.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        Log.i(TAG, "connect :"+socket+ " device : "+ device);
        this.pairedDevice = device;
        clearThread();
        mConnectedThread = new BluetoothConnectedThread(socket);
        mConnectedThread.start();
    }
    /**
     * Owns the open socket: it reads on its own thread, and write2 writes on the caller's thread.
     */
    private class BluetoothConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        public BluetoothConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            InputStream iStream = null;
            OutputStream oStream = null;
            try {
                iStream = socket.getInputStream();
                oStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "temp sockets not created", e);
            }
            inputStream = iStream;
            outputStream = oStream;
            // Setting CONNECTED here, before start(), ends the accept loop and lets run() enter
            // its read loop.
            mState = STATE_CONNECTED;
            mHandler.obtainMessage(257, pairedDevice).sendToTarget();
        }

        public void write2(byte[] b) {
            try {
                // Flushes after each array so the bytes go out at once. A write error is only
                // logged and does not change the state.
                outputStream.write(b);
                outputStream.flush();
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            int bytes;
            // Reads until the state leaves CONNECTED or a read fails. A failed read, including one
            // caused by cancel() closing the socket, reports connectLost.
            while (mState == STATE_CONNECTED) {
                try {
                    bytes = inputStream.read(buffer);
                    // Posts a copy cut to the byte count, because the buffer is reused by the next
                    // read. For example, a 5-byte read posts message 258 with arg1 5 and a 5-byte
                    // array.
                    mHandler.obtainMessage(258, bytes, -1, Arrays.copyOf(buffer, bytes)).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    connectLost();
                    break;
                }
            }
        }

        public void cancel() {
            try {
                if (socket != null)
                    socket.close();
            } catch (Exception e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }

        }
    }

    @Override
    public synchronized int getState() {
        return mState;
    }

    @Override
    public synchronized void start() {
        Log.i(TAG, "start: ");
        clearThread();
        if (mAcceptThread == null){
            mAcceptThread = new BluetoothAcceptThread();
            mAcceptThread.start();
        }
    }

    @Override
    public synchronized void stop() {
        Log.i(TAG, "stop all bt thread");
        clearThread();
    }

    @Override
    public void write(byte[] data) {
        BluetoothConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED || mConnectedThread == null) {
                return;
            }
            r = mConnectedThread;
        }
        r.write2(data);
    }

    @Override
    public synchronized void connect(BluetoothDevice device) {
        clearThread();
        mConnectThread = new BluetoothConnectThread(device);
        mConnectThread.start();
    }
}
