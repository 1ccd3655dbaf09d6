/*
 * Lazily created singleton that owns a background HandlerThread and a handler on its looper;
 * messages sent to that handler come back to dispatchMessage on that thread. It also keeps a
 * tag-keyed registry of Handlers.
 */
package com.telrizo.controlmoduel.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.ArrayMap;

public class CenterMessageController {
    private final Handler handler;
    private final HandlerThread handlerThread;
    private ArrayMap<String, Handler> handlers;
    private static CenterMessageController instance;

    public static CenterMessageController getInstance() {
        if (instance == null) {
            instance = new CenterMessageController();
        }
        return instance;
    }


    private CenterMessageController() {
        handlers = new ArrayMap<String, Handler>();
        this.handlerThread = new HandlerThread("CenterMSGController");
        // The thread is started first because getLooper needs a running thread.
        handlerThread.start();
        handler = new CenterMessageHandler(this, handlerThread.getLooper());
    }

    void dispatchMessage(Message message) {
        int what = message.what;
    }

    public void registerHandler(String tag, Handler handler) {
        if (tag == null || tag.isEmpty() || handler == null) return;
        // The first handler for a tag wins; to replace it, unregister the tag first.
        if (handlers != null && !handlers.containsKey(tag)) {
            handlers.put(tag, handler);
        }
    }

    public void unregisterHandler(String tag) {
        if (tag == null || tag.isEmpty()) return;
        if (handlers == null) return;
        handlers.remove(tag);
    }
}
