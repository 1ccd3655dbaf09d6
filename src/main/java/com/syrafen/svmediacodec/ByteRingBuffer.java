/*
 * A circular byte queue that tracks only readPos (the oldest byte) and used (the bytes held); the
 * write position is derived from these two. Bytes that do not fit are dropped rather than
 * overwriting unread ones. Each method that touches the state locks on the instance.
 */
package com.syrafen.svmediacodec;

/**
 * Fixed-size byte FIFO. write stores what fits and returns that count; read hands out up to the
 * requested count in the order written.
 */
public class ByteRingBuffer {
    private final byte[] buffer;
    private int readPos = 0;
    private int used = 0;

    public ByteRingBuffer(int size) {
        buffer = new byte[size];
    }

    public synchronized void clear() {
        readPos = 0;
        used = 0;
    }

    public synchronized int getUsed() {
        return used;
    }

    public int write(byte[] data) {
        return write(data, 0, data.length);
    }

    public synchronized int write(byte[] data, int offset, int length) {
        int count = Math.min(length, buffer.length - used);
        // Example: size 8, readPos 6, used 4 gives writePos 2, and further indices wrap through
        // the modulo.
        int writePos = (readPos + used) % buffer.length;
        for (int i = 0; i < count; i++) {
            buffer[(writePos + i) % buffer.length] = data[offset + i];
        }
        used += count;
        return count;
    }

    public synchronized int read(byte[] data, int offset, int length) {
        int count = Math.min(length, used);
        for (int i = 0; i < count; i++) {
            data[offset + i] = buffer[(readPos + i) % buffer.length];
        }
        // readPos advances only by what was actually copied, so a short read leaves the rest
        // queued in order.
        readPos = (readPos + count) % buffer.length;
        used -= count;
        return count;
    }
}
