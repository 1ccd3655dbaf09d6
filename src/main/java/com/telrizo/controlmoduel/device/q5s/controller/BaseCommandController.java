/*
 * Base for the controllers that exchange messages with the device. A subclass sends numbered
 * commands through the shared transport and turns incoming text into Q5sCommand objects. Each
 * controller has its own cached thread pool for its query runnables and one typed callback for
 * parsed results. sendCommand is synchronized, so a runnable thread and a caller thread cannot
 * interleave posts on the same controller. Each handleMessage shown calls parseResponse, then
 * isValid and hasCallback, before it dispatches on the command type.
 */
package com.telrizo.controlmoduel.device.q5s.controller;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.device.q5s.bean.Q5sCommand;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sBaseCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseCommandController<T extends Q5sBaseCallback> {
    protected CommMsgController transport;
    /**
     * Each controller gets its own cached pool, and each call to start queues work on it.
     */
    ExecutorService executor= Executors.newCachedThreadPool();
    protected T callback;

    public BaseCommandController(T callback, CommMsgController transport) {
        this.callback = callback;
        this.transport = transport;
    }

    public abstract void start();
    public abstract void handleMessage(String message);

    protected synchronized void sendCommand(int queryId, byte[] data) {
        // Every post uses the same fixed first argument and -1 as the third. Only queryId and data
        // change between commands.
        transport.postMessage(327681, queryId, -1, data);
    }

    // the command starts at offset 11: type at [2, 5), payload from 7 on
    Q5sCommand parseResponse(String msg) {
        // Text that does not start with FF, or is 11 characters or shorter, yields null, and
        // isValid then rejects it.
        if (!msg.startsWith("FF")) return null;
        if (msg.length() > 11) {
            String head = msg.substring(11, msg.length());
            if (!head.startsWith("")) return null;
            Q5sCommand response = new Q5sCommand();
            // If fewer than 7 characters follow offset 11, these substring calls throw. Each
            // handleMessage shown catches and prints the exception.
            response.commandType = head.substring(2, 5);
            response.payLoadMsg = head.substring(7, head.length());
            return response;
        }
        return null;
    }

    boolean isValid(Q5sCommand response) {
        return response != null && response.commandType != null && response.payLoadMsg != null;
    }

    boolean hasCallback() {
        return callback != null;
    }
}
