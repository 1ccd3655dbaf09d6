/*
 * Serves a TCP link on port 12100 at the address from WifiAddressUtils.getIpAddress(), using three
 * workers. An accept thread waits for a client, a connected thread reads from that client's
 * socket, and a write thread's Looper queues outgoing arrays for WifiWriteHandler. An accepted
 * socket goes to connect(), which cancels every worker and builds a connected thread. That
 * thread's constructor sets CONNECTED, starts the write thread and posts message 257 with the
 * socket. Received bytes are posted as message 258. A read failure or a long run of end-of-stream
 * reads calls connectLost().
 */
package com.telrizo.blinker.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.wifitransfer.ui.WifiAddressUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class FLWifiLinkServer extends FLBaseServer<Socket> {
    private static final String TAG = FLWifiLinkServer.class.getSimpleName();
    private static final boolean LOG = false;
    private static final int PORT = 12100;
    private WifiAcceptThread acceptThread;
    private WifiConnectedThread connectedThread;
    private WifiWriteThread writeThread;

    public FLWifiLinkServer(Handler handler) {
        super(handler);
    }

    /**
     * Closing the sockets breaks blocked accept and read calls, and cancelling the write thread
     * quits its Looper.
     */
    private synchronized void clearThread() {
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        if (writeThread != null) {
            writeThread.cancel();
            writeThread = null;
        }
    }

    @Override
    public synchronized int getState() {
        return mState;
    }

    @Override
    public synchronized void start() {
        clearThread();
        if (acceptThread == null) {
            acceptThread = new WifiAcceptThread();
            acceptThread.start();
        }
    }

    @Override
    public synchronized void stop() {
        clearThread();
    }

    @Override
    public void write(byte[] bytes) {
        WifiWriteThread wwThread;
        synchronized (this) {
            if (mState != STATE_CONNECTED || writeThread == null) return;
            wwThread = writeThread;
        }
        wwThread.write3(bytes);
    }

    /**
     * Called by the reading thread and by the write handler. It only sets NONE and posts 257 with
     * no object; it does not close sockets or cancel workers itself.
     */
    final void connectLost() {
        Log.i(TAG, ">>>connectLost<<<");
        mState = STATE_NONE;
        mHandler.obtainMessage(257).sendToTarget();
    }

    @Override
    public synchronized void connect(Socket socket) {
        clearThread();
        connectedThread = new WifiConnectedThread(socket);
        connectedThread.start();
    }

    /**
     * Called from the WifiConnectedThread constructor while connect() holds the lock. The lock is
     * reentrant, so this nested synchronized call does not block.
     */
    public synchronized void createWriteThread(OutputStream os) {
        writeThread = new WifiWriteThread(os);
        writeThread.start();
    }

    private class WifiAcceptThread extends Thread {
        private final ServerSocket serverSocket;

        public WifiAcceptThread() {
            ServerSocket ss = null;
            try {
                // Binds with a backlog of 50 to the one local address. If binding fails,
                // serverSocket stays null and run() returns through the NullPointerException
                // branch.
                ss = new ServerSocket(PORT, 50, InetAddress.getByName(WifiAddressUtils.getIpAddress()));
            } catch (IOException e) {
                e.printStackTrace();
                mState = STATE_NONE;
            }
            serverSocket = ss;
            mState = STATE_LISTEN;
        }

        public void cancel() {
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            setName("Accept Thread ");
            Socket socket;
            // Once connect() has built the connected thread, the state is CONNECTED and the loop
            // ends. cancel() closing the server socket also ends it, through the IOException
            // branch.
            while (mState != STATE_CONNECTED) {
                try {
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "accept thread error or had been closed !>>>");
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.e(TAG, "accept thread server socket may be null , break !");
                    return;
                }

                if (socket != null) {
                    synchronized (this) {
                        // Only a listening server takes the client. A client that arrives after
                        // the link is up, or after the server is stopped, is closed at once.
                        switch (mState) {
                            case STATE_LISTEN:
                            case STATE_CONNECTING:
                                connect(socket);
                                break;
                            case STATE_NONE:
                            case STATE_CONNECTED:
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
     * Reads from one client socket. Its constructor puts the server into CONNECTED and starts the
     * write thread.
     */
    private class WifiConnectedThread extends Thread {
        private final Socket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        public WifiConnectedThread(Socket socket) {
            this.socket = socket;
            InputStream is = null;
            OutputStream os = null;
            try {
                is = socket.getInputStream();
                os = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = is;
            outputStream = os;
            mState = STATE_CONNECTED;
            // The write thread exists before 257 is posted, so a caller reacting to that message
            // can write at once. write3 waits if the thread's Looper is not ready yet.
            createWriteThread(outputStream);
            mHandler.obtainMessage(257, socket).sendToTarget();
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
            byte[] buf = new byte[1024];
            int bytes;
            int endCount = 0;
            while (mState == STATE_CONNECTED) {
                try {
                    bytes = inputStream.read(buf);
                    Log.i(TAG, "run: bytes : " + bytes);
                    if (bytes > -1) {
                        // The net effect is to copy exactly the bytes read. For 10 bytes, bytes
                        // becomes 11, the range 0 to 10 gives a 10-byte array, and arg1 is 10. A
                        // 0-byte read posts an empty array.
                        bytes += 1;
                        byte[] put = Arrays.copyOfRange(buf, 0, bytes - 1);
                        mHandler.obtainMessage(258, bytes - 1, -1, put).sendToTarget();
                        Arrays.fill(buf, (byte) 0);
                        endCount = 0;
                    } else if (bytes == -1) {//出现-1时等待并重读，大于-1则正常读取。
                        // endCount counts end-of-stream reads in a row, and any data resets it.
                        // With a 5 ms sleep after each one, the 51st in a row (about a quarter of
                        // a second) reports the link as lost.
                        endCount++;
                        Thread.sleep(5);
                        if (endCount > 50) {//连续多次读到-1视为连接断开
                            Log.i(TAG, "run: connectLost cause get -1 !!");
                            connectLost();
                            break;
                        }
                    } else {
                        Thread.sleep(5);
                        endCount = 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    connectLost();
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    connectLost();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    connectLost();
                    break;
                }
            }
        }
    }

    /**
     * Runs a Looper so that queued writes run one at a time, in order, on this thread.
     */
    class WifiWriteThread extends Thread {
        final OutputStream outputStream;
        private Handler handler;

        public WifiWriteThread(OutputStream os) {
            outputStream = os;
        }

        /**
         * Quitting the Looper makes run() return, and any messages still queued are discarded.
         */
        public void cancel() {
            if (handler != null) {
                handler.getLooper().quit();
            }
        }

        @Override
        public void run() {
            // The handler is created after Looper.prepare() so that it binds to this thread's
            // queue.
            Looper.prepare();
            synchronized (this) {
                handler = new WifiWriteHandler(this,FLWifiLinkServer.this);
                // a write made before the handler was there waits for it in write3
                notifyAll();
            }
            Looper.loop();
        }

        /**
         * Blocks until run() has created the handler, then queues the array as message 1. An
         * interrupt while waiting drops the data. The array is queued as it is, not copied.
         */
        public void write3(byte[] bytes) {
            Message message;
            synchronized (this) {
                while (handler == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                message = handler.obtainMessage(1);
                message.what = 1;
                message.obj = bytes;
                handler.sendMessage(message);
            }
        }
    }

}
