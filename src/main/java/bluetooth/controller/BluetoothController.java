/*
 * Runs a background HandlerThread whose ControllerHandler passes each message to dispatchMessage.
 * State-check requests post ConnectionCheckTask on that thread, and connection events are re-sent
 * as new messages to every registered Handler. Registrations sit in a CopyOnWriteArrayList, so
 * addHandler may run while a dispatch is iterating. After release, the thread has quit and no
 * handlers remain.
 */
package bluetooth.controller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.bluetooth.FiioBtManager;
import com.telrizo.music.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothController {
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    final FiioBtManager connectionManager;
    private final Handler handler;
    private final HandlerThread handlerThread;
    /**
     * One shared Runnable instance, so that removeCallbacks in postStateCheck can find and drop a
     * pending copy.
     */
    private Runnable checkStateTask = new ConnectionCheckTask(this);
    private final Context context;

    static {
        LogUtil.addLogKey("BTConnMSGController", true);
    }

    /**
     * The thread is started and handler assigned before the connection manager is created with
     * this, so getHandler returns a live handler from then on.
     */
    public BluetoothController(Context context) {
        this.context = context;
        handlerThread = new HandlerThread("BTConn Controller Thread");
        handlerThread.start();
        handler = new ControllerHandler(this, handlerThread.getLooper());
        connectionManager = new FiioBtManager(this, context);
    }

    /**
     * Removing before posting merges repeated requests: two quick state-change messages leave only
     * one check queued.
     */
    private void postStateCheck(){
        if (handler != null) {
            handler.removeCallbacks(checkStateTask);
            handler.post(checkStateTask);
        }
    }

    /**
     * Each registered handler gets a bare message with what 65539 and no arguments.
     */
    private void dispatchDisconnect() {
        LogUtil.e("BTConnMSGController", "dispathDisConnOutMsg", "");
        if (handlers != null && !handlers.isEmpty()) {
            for (Handler h : handlers) {
                h.obtainMessage(65539).sendToTarget();
            }
        }
    }

    /**
     * Clears pending work before quitting the thread, then drops registrations and closes the
     * manager's A2DP proxy.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (handlers != null) {
            handlers.clear();
        }
        if (connectionManager != null) {
            connectionManager.closeA2dpProxy();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    // Handles messages posted to the controller thread: 1310xx come from the view, 1966xx from the connection manager.
    void dispatchMessage(Message msg) {
        if (msg == null) return;
        switch (msg.what) {
            case 131074:
                LogUtil.i("BTConnMSGController", "handleMessage", "V_TO_C_CONNECTION_STATE_CHANGE");
                postStateCheck();
                break;
            case 131073:
                LogUtil.i("BTConnMSGController", "handleMessage", "V_TO_C_CHECK_BLUETOOTH_STATE");
                postStateCheck();
                break;
            case 196610:
                LogUtil.i("BTConnMSGController", "handleMessage", "M_TO_C_DISCONNECTED");
                dispatchDisconnect();
                break;
            case 196611:
                LogUtil.i("BTConnMSGController", "handleMessage", "M_TO_C_AUDIODEVICE");
                // Sends what 65537 with both args set to -1 and no object. Case 196609 instead
                // forwards the incoming arg1 and obj under what 65538.
                sendToHandlers(65537, -1, -1, null);
                break;
            case 196609:
                LogUtil.i("BTConnMSGController", "handleMessage", "M_TO_C_BTR3_CONNECTED || M_TO_C_Q5_CONNECTED ");
                sendToHandlers(65538, msg.arg1, -1, msg.obj);
                break;
            default:
                break;
        }
    }

    public void addHandler(Handler handler) {
        if (handlers != null && handler != null) {
            handlers.add(handler);
        }
    }

    /**
     * obtainMessage makes a separate Message for each handler, while obj is shared by reference
     * among all of them.
     */
    private void sendToHandlers(int what, int arg1, int arg2, Object obj) {
        if (handlers != null && handlers != null) {
            for (Handler h : handlers) {
                h.obtainMessage(what, arg1, arg2, obj).sendToTarget();
            }
        }
    }
}
