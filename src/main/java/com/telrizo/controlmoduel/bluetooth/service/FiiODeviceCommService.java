/*
 * Background service that owns one Bluetooth SPP connection and relays bytes between it and
 * CommMsgController. onStart reads the target device and posts ConnectRunnable. createSocket makes
 * the socket, handleMessage then starts ConnectThread to connect, and ConnectThread starts
 * ReaderThread, which posts every read back to the handler. handleMessage, running on the handler
 * made in initialize, forwards results to the controller, retries a failed connect or a reply
 * timeout once, and otherwise tears the connection down. Commands from the controller or the query
 * timer are written to the socket from the handler thread, and observers learn of connection
 * changes through CommStateObservable.
 */
package com.telrizo.controlmoduel.bluetooth.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.telrizo.controlmoduel.protocol.CommandBytes;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.Btr3Utils;
import com.telrizo.music.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class FiiODeviceCommService extends Service implements Handler.Callback {
    static {
        LogUtil.addLogKey("FiiODeviceCommService", Boolean.valueOf(true));
    }

    private LocalBinder binder = new LocalBinder();
    private boolean connected = false;
    private volatile InputStream inputStream;
    /**
     * Counts reconnect attempts since data was last received; handleMessage allows one retry
     * before giving up.
     */
    private int retryCount = 0;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Volatile because it is set and cleared on the handler thread and read by ConnectThread.
     */
    private volatile BluetoothSocket socket;
    private BluetoothDevice device;
    /**
     * Created in initialize during onCreate on the main thread, so every posted runnable and
     * message is handled on the main looper.
     */
    private Handler handler;
    /**
     * A single shared instance, so postConnectRunnable can remove a pending connect before posting
     * again.
     */
    private Runnable connectRunnable = new ConnectRunnable(this);
    private ConnectThread connectThread;
    private ReaderThread readerThread;
    /**
     * 对接layer一层Manager
     **/
    private CommMsgController dataManager;

    private CommStateObservable commState;

    /**
     * 定时查询设备信息的实现
     **/
    private Timer queryTimer;
    private QueryTask queryTask;
    private SendCommandRunnable sendRunnable;
    /**
     * When true, the next data received is treated as the reply to a device check: it is reported
     * with deviceType instead of as raw bytes, and then the flag is cleared.
     */
    private volatile Boolean checked = false;
    private volatile Integer deviceType = -1;
    private final Object commandLock = new Object();

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells Handler the message was not fully handled, so
        // Handler.handleMessage also runs; the command, query, failure and default cases do this.
        boolean consumed = true;
        switch (msg.what) {
            case 65538:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "M_CREATE_SOCKET_SUCCESS");
                // The socket exists but is not connected yet; connecting blocks, so it happens on
                // a new thread rather than here.
                connectThread = new ConnectThread();
                connectThread.start();
                break;
            case 65539:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "M_CREATE_SOCKET_FAIL");
                break;
            case 65546:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "M_SOCKET_CONNECTED");
                notifyManager(131074);
                break;
            case 65541:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "M_DISPATCH_RECEIVE_MESSAGE");
                // Any data from the device cancels a pending 65544 reply timeout and resets the
                // retry budget.
                handler.removeMessages(65544);
                retryCount = 0;
                // Example: postCommand(bytes, true, 3) sets checked and deviceType to 3; the first
                // data afterwards sends 131076 with object 3 and 65545 with arg1 3 to the
                // controller, and later data goes out as 131073.
                if (checked) {
                    notifyManagerWithData(131076, deviceType);
                    this.notifyManagerFull(65545, deviceType, -1, null);
                    checked = false;
                } else {
                    // msg.obj holds this read's bytes; only the first arg1 of them are valid.
                    this.notifyManagerFull(131073, msg.arg1, -1, msg.obj);
                }

                break;
            case 65537:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "M_DEVICE_UNCORRECT");
                break;
            case 65544:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "M_CHECK_COMM_OK");
                // 65544 is the reply timeout posted 3 s after a checked command. The first time,
                // retryCount goes from 0 to 1 and the connection is rebuilt; a second timeout
                // before any data arrives stops the service.
                if (retryCount < 1) {
                    retryCount++;
                    closeConnection();
                    postConnectRunnable();
                } else {
                    stopConnection();
                }
                break;
            case 65542:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "M_CHECK_COMM_OK");
                // Sent by ReaderThread when a read throws; it marks the link down and tells the
                // controller.
                connected = false;
                if (commState != null) {
                    commState.setConnected(connected);
                }
                notifyManager(131075);
                break;
            case 393217:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "C_TO_M_SENDCOMMAND");
                // The controller hands a command here; it is queued on this handler rather than
                // written immediately.
                sendCommand((byte[]) msg.obj);
                consumed = false;
                break;
            case 65540:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "M_CONNECTED");
                break;
            case 65543:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "M_CONNECTED_FAIL");
                // Same retry rule as the timeout case: one reconnect after a failed connect, then
                // stopConnection.
                if (retryCount < 1) {
                    retryCount++;
                    closeConnection();
                    postConnectRunnable();
                } else {
                    stopConnection();
                }
                consumed = false;
                break;
            case 393218:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "C_TO_M_SCHEDUL_QUERY");
                startQueryTimer();//开始查询
                consumed = false;
                break;
            case 393219:
                LogUtil.d("FiiODeviceCommService", "handleMessage", "C_TO_M_SCHEDUL_QUERY_CANNEL");
                stopQueryTimer();//结束查询
                consumed = false;
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("FiiODeviceCommService", "onCreate", "");
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 the service moves to the foreground with a notification on a newly created
        // high-importance channel; older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID_STRING_BLUE", "Bluetooth", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "CHANNEL_ID_STRING_BLUE").build();
            startForeground(24580, notification);
        }
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("FiiODeviceCommService", "onDestroy", "");
        stopQueryTimer();
        closeConnection();
        if (dataManager != null) {
            dataManager.removeHandler(handler);
        }
        commState.deleteObservers();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            // The caller passes the target BluetoothDevice as the "device" extra; a missing or
            // invalid address makes checkDeviceAddress call stopSelf.
            device = intent.getParcelableExtra("device");
            checkDeviceAddress();
            postConnectRunnable();
        } else {
            stopSelf();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 查询定时任务
     */
    private class QueryTask extends TimerTask {
        @Override
        public void run() {
            sendCommand(CommandBytes.getDeviceInfoCommand);
        }
    }

    public class CommStateObservable extends Observable {
        private boolean connected;

        public boolean getConnected() {
            return connected;
        }

        public void setConnected(boolean state) {
            connected = state;
            // setChanged is required, because without it java.util.Observable.notifyObservers does
            // nothing; observers run on whichever thread calls this, for example ReaderThread on
            // the first read.
            this.setChanged();
            // 通知所有观察者已经有变动
            this.notifyObservers();

        }
    }

    public class LocalBinder extends Binder {
        public FiiODeviceCommService getService() {
            return FiiODeviceCommService.this;
        }
    }

    /**
     * Writes synchronously on the calling thread, which is the handler thread when reached through
     * postCommand. With no socket or an unconnected socket the bytes are dropped, and write errors
     * are only logged.
     */
    private void writeToSocket(byte[] data) {
        if (socket == null) {
            LogUtil.i("FiiODeviceCommService", "sendCommand", "not connected");
            return;
        }
        try {
            if (socket.isConnected()) {
                if (socket.getOutputStream() != null) {
                    socket.getOutputStream().write(data);
                    LogUtil.i("FiiODeviceCommService", "sendCommand", "write : " + Btr3Utils.bytesToHex(data) + " >> success << ");
                }
            }
        } catch (IOException e) {
            LogUtil.d("FiiODeviceCommService", "sendCommand", e.getMessage());
        }
    }

    /**
     * Order matters: the stream the reader blocks on is closed before the reader is interrupted,
     * because an interrupt alone does not wake a blocking stream read; the socket is closed last.
     * Any IOException skips the remaining steps.
     */
    private void closeConnection() {
        try {
            connected = false;
            if (commState != null) {
                commState.setConnected(connected);
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (readerThread != null) {
                readerThread.interrupt();
                readerThread = null;
            }
            if (socket != null) {
                socket.getOutputStream().close();
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始定时任务获取信息
     */
    private void startQueryTimer() {
        queryTimer = new Timer();
        queryTask = new QueryTask();
        // The first query runs after 1 s and then every 10 s on the Timer's own thread; each run
        // goes through sendCommand, so the write itself still happens on the handler thread.
        queryTimer.schedule(queryTask, 1000, 1000 * 10);
    }

    private void stopQueryTimer() {
        if (queryTimer != null) {
            queryTimer.cancel();
        }
    }

    private void checkBluetoothEnabled() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            stopSelf();
        }
    }

    private void checkDeviceAddress() {
        if (device == null || !BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
            stopSelf();
        }
    }

    private void postConnectRunnable() {
        // Removing first keeps at most one connect attempt queued when retries and onStart
        // overlap.
        if (handler != null) {
            handler.removeCallbacks(connectRunnable);
            handler.post(connectRunnable);
        }
    }

    private void disconnectAndNotify() {
        connected = false;
        if (commState != null) {
            commState.setConnected(connected);
        }
        disconnectDevice();
    }

    /**
     * Clears the device and the retry count, stops receiving controller messages and stops the
     * service; reached when retries are exhausted.
     */
    private void disconnectDevice() {
        LogUtil.i("FiiODeviceCommService", "disconnect BT", "");
        closeConnection();
        device = null;
        retryCount = 0;

        dataManager.removeHandler(handler);
        stopSelf();
    }

    private void initialize() {
        // getDefaultAdapter returns null on devices without Bluetooth; that case and a disabled
        // adapter both stop the service.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        checkBluetoothEnabled();
        handler = new Handler(this);
        if (handler == null) {
            stopSelf();
        }
        dataManager = CommMsgController.getInstance();
        // Registering the handler lets the controller deliver the command and query messages
        // 393217 to 393219 handled in handleMessage.
        dataManager.addHandler(handler);
        commState = new CommStateObservable();
    }

    private class ConnectThread extends Thread {
        @Override
        public void run() {
            connectSocket();
        }

        private void connectSocket() {
            try {
                // Discovery is cancelled first because an ongoing scan slows down or breaks
                // connect on Android.
                bluetoothAdapter.cancelDiscovery();
                LogUtil.i("FiiODeviceCommService", "run: mBTSocket connectSuccess ", " start connect");
                if (socket != null)
                    synchronized (socket) {
                        if (socket != null) {
                            // Blocks until the link is up or an exception is thrown. On success
                            // the reader starts and 65546 reports it; on IOException, 65543
                            // triggers the retry path.
                            socket.connect();
                            inputStream = socket.getInputStream();
                            readerThread = new ReaderThread();
                            readerThread.start();
                            LogUtil.i("FiiODeviceCommService", "run: mBTSocket connectSuccess ", " mInputStream == null ? " + (inputStream == null));
                            sendMessage(65546);
                        }
                    }
            } catch (IOException ex) {
                ex.printStackTrace();
                sendMessage(65543);
            }
        }
    }

    private void notifyManager(int what) {
        notifyManagerWithData(what, null);
    }

    private void notifyManagerWithData(int what, Object data) {
        this.notifyManagerFull(what, -1, -1, data);
    }

    private void notifyManagerFull(int what, int arg1, int arg2, Object obj) {
        if (dataManager != null) {
            dataManager.postMessage(what, arg1, arg2, obj);
        }
    }

    /**
     * 新建Socket，SPP对应串口连接
     *
     * @param uuid
     */
    synchronized void createSocket(UUID uuid) {
        // Tries an insecure RFCOMM socket by UUID; if that throws, it falls back through
        // reflection to the hidden createRfcommSocket(int) on channel 1. A resulting socket posts
        // 65538, which starts ConnectThread; if there is none, 65539 is posted.
        if (device == null || !BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
            sendMessage(65537);
            return;
        }
        try {
            socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            e.printStackTrace();
            try {
                Method method = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                socket = (BluetoothSocket) method.invoke(device, new Object[]{Integer.valueOf(1)});
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (socket != null) {
            sendMessage(65538);
        } else {
            sendMessage(65539);
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    private void sendMessage(int what) {
        sendMessageWithData(what, null);
    }

    private void sendMessageWithData(int what, Object data) {
        sendMessageFull(what, -1, -1, data);
    }

    /**
     * Synchronized, and called from ReaderThread, ConnectThread and the handler thread;
     * obtainMessage plus sendToTarget queues the message on the handler's looper in call order.
     */
    private synchronized void sendMessageFull(int what, int arg1, int arg2, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, arg2, obj);
            msg.sendToTarget();
        }
    }

    public void stopConnection() {
        disconnectAndNotify();
    }

    public void sendCommand(byte[] bytes) {
        postCommand(bytes, false, -1);
    }

    private class SendCommandRunnable implements Runnable {
        private final byte[] commandBytes;

        /**
         * Sets the service-wide checked and deviceType when the runnable is built, that is at post
         * time rather than when it runs.
         */
        public SendCommandRunnable(byte[] bytes, boolean isChecked, int deviceType) {
            commandBytes = bytes;
            synchronized (commandLock) {
                checked = isChecked;
            }
            synchronized (commandLock) {
                FiiODeviceCommService.this.deviceType = deviceType;
            }
        }

        @Override
        public void run() {
            synchronized (commandLock) {
                if (checked) {
                    LogUtil.d("FiiODeviceCommService", "SendCommandRunnble run ", " FiiODeviceCommService.this.devicesType = " + deviceType + " : FiiODeviceCommService.this.isChecked = " + checked);
                    // Arms the reply timeout: if no data arrives within 3 s, 65544 fires and
                    // handleMessage reconnects or stops.
                    handler.sendEmptyMessageDelayed(65544, 3 * 1000);
                }
            }
            writeToSocket(commandBytes);
        }
    }

    /**
     * Removes the previous command if it has not run yet, so when several commands are posted
     * before the handler runs, only the last one is written; its flags have also replaced the
     * earlier ones.
     */
    public void postCommand(byte[] bytes, boolean isChecked, int deviceType) {
        if (handler != null) {
            handler.removeCallbacks(sendRunnable);
            sendRunnable = new SendCommandRunnable(bytes, isChecked, deviceType);
            handler.post(sendRunnable);
        }
    }

    private class ReaderThread extends Thread {
        boolean running;

        @Override
        public void run() {
            readLoop();
        }

        private void readLoop() {
            // Each read copies exactly the bytes read: a 7-byte read posts a new 7-byte array with
            // arg1 7, so the shared 1024-byte buffer can be reused at once.
            int readCount = 1024;
            byte[] buffer = new byte[readCount];
            int bufferSize;
            LogUtil.i("FiiODeviceCommService", "runSppReader", "");
            sendMessage(65540);
            // connected is set before any data arrives, but observers are told only after the
            // first successful read.
            connected = true;
            running = true;
            boolean firstRun = true;
            // Reads from the stream captured at start; a -1 from read ends the loop without any
            // message, while an IOException posts 65542.
            InputStream in = inputStream;
            while (running) {
                try {
                    bufferSize = in == null ? -1 : in.read(buffer);
                    if (bufferSize < 0) {
                        running = false;
                    } else {
                        sendMessageFull(65541, bufferSize, -1, Arrays.copyOf(buffer, bufferSize));
                        if (firstRun && connected) {
                            firstRun = false;
                            if (commState != null) {//通知连接上
                                commState.setConnected(connected);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    sendMessage(65542);
                    running = false;
                }
            }
        }


    }

    public void addStateObserver(Observer observer) {
        // Valid only after onCreate, since commState is created in initialize.
        commState.addObserver(observer);
    }
}
