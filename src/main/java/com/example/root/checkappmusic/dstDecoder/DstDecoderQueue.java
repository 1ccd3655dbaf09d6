/*
 * Bounded FIFO of byte arrays holding up to ten entries: pull blocks while the queue is full and
 * get blocks while it is empty, so a producer thread and a consumer thread pace each other.
 */
package com.example.root.checkappmusic.dstDecoder;

import java.util.concurrent.LinkedBlockingQueue;

public class DstDecoderQueue {

    private final static int MAX_QUEUE_SIZE = 10;
    private static final String TAG = "DstDecoderQueue";
    private LinkedBlockingQueue<byte[]> blockingQueue;
    private static final boolean LOG = false;

    public DstDecoderQueue() {
        this.blockingQueue = new LinkedBlockingQueue<>(MAX_QUEUE_SIZE);
    }

    public byte[] get() throws InterruptedException {
        byte[] buffer = blockingQueue.take();
        return buffer;
    }

    public void pull(byte[] bufferT) throws InterruptedException {
        blockingQueue.put(bufferT);
    }

    public int size() {
        // Stored count is capacity minus free slots, e.g. with 7 slots free, 10 - 7 = 3 queued
        // arrays.
        return MAX_QUEUE_SIZE - blockingQueue.remainingCapacity();
    }


    public void clearData() {
        blockingQueue.clear();
    }
}
