/*
 * Runs on the playback handler thread and delivers one event code and bundle to every listener of
 * the service, holding the supplied lock throughout, then wakes any thread waiting on that lock.
 */
package com.telrizo.lhdc;

import android.os.Bundle;

import java.util.Iterator;

class EventDispatcher implements Runnable {
    final LhdcService service;
    final Object lock;
    final int event;
    final Bundle data;

    EventDispatcher(LhdcService service, Object lock, int event, Bundle data) {
        this.service = service;
        this.lock = lock;
        this.event = event;
        this.data = data;
    }

    @Override
    public void run() {
        synchronized (lock) {
            for (Iterator<LhdcService.EventCallback> iter = service.listeners.iterator(); iter.hasNext();) {
                LhdcService.EventCallback callback = iter.next();
                callback.onEvent(event, data);
            }
            lock.notifyAll();
        }
    }
}
