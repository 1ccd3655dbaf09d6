package app.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.ArrayMap;

import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.music.util.LogUtil;

import java.util.Collection;

/**
 * 消息控制类，负责实现模块间消息通信
 */
public class MessageController {
    private static MessageController instance;
    /**
     * Both codes are relayed by dispatchMessage to the handler registered under
     * MediaPlayerService's simple class name.
     */
    public static final int FROM_NOTIFY_TO_PLAYER_UPDATE_QUEUE = 0x00010000;
    public static final int FROM_NOTIFY_TO_PLAYER_UPDATE_LIST_ITEMS = 0x00010001;
    private static final String TAG = "FiiOCenterMSGController";
    /**
     * Receivers keyed by name, usually a class's simple name; one handler per key.
     */
    private ArrayMap<String, Handler> callbacks = new ArrayMap<>();

    /**
     * 实体处理类
     */
    private final HandlerThread thread;

    /**
     * 将会被发送出去的消息的处理类
     */
    private final Handler handler;

    static {
        LogUtil.addLogKey(TAG, true);
    }

    private MessageController() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new ControllerHandler(this, thread.getLooper());
    }

    /**
     * 发送消息
     *
     * @param what 消息类型
     * @param arg1 消息参数1
     * @param arg2 消息参数2
     * @param obj  消息载荷，用于传递自定义对象
     */
    public void postMessage(final int what, final int arg1, final int arg2, final Object obj) {
        // Messages go to the controller's own thread first; dispatchMessage then decides where
        // each ends up, and codes it does not list are dropped.
        if (handler != null) {
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    public static MessageController getInstance() {
        if (instance == null) {
            instance = new MessageController();
        }
        return instance;
    }

    /**
     * 消息分发实现函数
     *
     * @param msg 消息实体
     */
    void dispatchMessage(Message msg) {
        // Incoming arg1, arg2 and obj are not forwarded; the target always receives -1, -1 and
        // null.
        switch (msg.what) {
            case FROM_NOTIFY_TO_PLAYER_UPDATE_QUEUE:
                sendMessageTo(MediaPlayerService.class.getSimpleName(), FROM_NOTIFY_TO_PLAYER_UPDATE_QUEUE, -1, -1, null);
                break;

            case FROM_NOTIFY_TO_PLAYER_UPDATE_LIST_ITEMS:
                sendMessageTo(MediaPlayerService.class.getSimpleName(), FROM_NOTIFY_TO_PLAYER_UPDATE_LIST_ITEMS, -1, -1, null);
                break;
        }
    }

    /**
     * 发送消息
     *
     * @param what 消息类型
     * @param arg1 消息参数1
     * @param arg2 消息参数2
     */
    public void sendMessage(final int what, final int arg1, final int arg2) {
        postMessage(what, arg1, arg2, null);
    }

    /**
     * 发送消息
     *
     * @param what 消息类型
     * @param arg1 消息参数1
     */
    public void sendMessage(final int what, final int arg1) {
        // Missing arguments are filled with -1.
        sendMessage(what, arg1, -1);
    }

    /**
     * 发送消息
     *
     * @param what 消息类型
     */
    public void sendMessage(final int what) {
        sendMessage(what, -1);
    }

    /**
     * 广播消息
     *
     * @param what 消息类型
     * @param arg1 消息参数1
     * @param arg2 消息参数2
     * @param obj  消息载荷，用于传递自定义对象
     */
    public synchronized void broadcastMessage(int what, int arg1, int arg2, Object obj) {
        if (callbacks == null || callbacks.isEmpty()) return;
        Collection<Handler> collection = callbacks.values();
        // Sends straight to every registered handler, skipping dispatchMessage; each gets its own
        // Message, handled on that handler's thread.
        for (Handler handler : collection) {
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    /**
     * 发送消息到指定模块
     *
     * @param target 消息接受者，多为类名
     * @param what   消息类型
     * @param arg1   消息参数1
     * @param arg2   消息参数2
     * @param obj    消息载荷，用于传递自定义对象
     */
    public synchronized void sendMessageTo(String target, int what, int arg1, int arg2, Object obj) {
        if (target == null || target.isEmpty()) return;
        if (callbacks == null || callbacks.isEmpty()) return;
        Handler handler = callbacks.get(target);
        // A target with no registered handler is dropped without notice.
        if (handler == null) return;
        handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    /**
     * 注册消息回调接口
     *
     * @param key      关键字，方便查询和移除，多为消息接收者类名
     * @param callback 消息处理接口
     */
    public synchronized void registerHandler(String key, Handler callback) {
        if (key == null || key.isEmpty() || callback == null) return;
        if (callbacks == null) return;
        // A second registration under an existing key is ignored, so unregister first to replace a
        // handler.
        if (!callbacks.containsKey(key)) callbacks.put(key, callback);
    }

    /**
     * 注销消息回调接口
     *
     * @param key 关键字，多为消息接收者类名
     */
    public synchronized void unregisterHandler(String key) {
        if (key == null || key.isEmpty()) return;
        if (callbacks == null) return;
        // Removing an absent key does nothing.
        callbacks.remove(key);
    }
}
