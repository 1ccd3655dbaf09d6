package com.telrizo.controlmoduel.device.btr5.model;

import android.os.Handler;

import com.telrizo.controlmoduel.device.btr5.view.Btr5ListenerBase;
import com.telrizo.controlmoduel.messaging.CommMsgController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the BTR5 models: sends packet commands through the controller and parses the hex replies
 * the screen hands on.
 * @param <T> 回调接口类型
 */
public abstract class Btr5ModelBase<T extends Btr5ListenerBase> {
    protected T listener;
    protected CommMsgController controller;
    /**
     * Query bursts run here, off the caller's thread.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    private Handler handler = new Handler();
    private boolean polling;
    private int pollCommand;
    private Runnable pollTask = new PollTask();

    public Btr5ModelBase(T listener, CommMsgController controller) {
        this.listener = listener;
        this.controller = controller;
    }

    public abstract void requestData();

    public abstract void handleMessage(String message);

    protected synchronized void sendCommand(int command, byte[] payload) {
        this.controller.postMessage(327681, command, -1, payload);
    }

    /**
     * Sends the queries 200 ms apart in the background, with the loading dialog shown meanwhile.
     */
    protected void sendQueries(int[] commands) {
        this.executor.execute(new QuerySequence(commands));
    }

    /**
     * Sends the command every 5 s, starting after the first 5 s, until stopQuery.
     */
    protected void startPolling(int command) {
        this.pollCommand = command;
        this.polling = true;
        this.handler.removeCallbacks(this.pollTask);
        this.handler.postDelayed(this.pollTask, 5000L);
    }

    public void stopQuery() {
        this.polling = false;
        this.handler.removeCallbacks(this.pollTask);
    }

    private class QuerySequence implements Runnable {
        private final int[] commands;

        QuerySequence(int[] commands) {
            this.commands = commands;
        }

        @Override
        public void run() {
            try {
                if (listener != null) {
                    listener.showLoading();
                }
                for (int command : this.commands) {
                    Thread.sleep(200L);
                    sendCommand(command, new byte[0]);
                }
                if (listener != null) {
                    listener.closeLoading();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private class PollTask implements Runnable {
        @Override
        public void run() {
            if (polling) {
                sendCommand(pollCommand, new byte[0]);
                handler.postDelayed(this, 5000L);
            }
        }
    }
}
