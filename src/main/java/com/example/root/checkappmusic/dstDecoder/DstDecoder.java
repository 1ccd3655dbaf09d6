/*
 * Runs a background thread that pulls decoded audio chunks from the player and hands them to a
 * consumer through a bounded queue. Each loop reads into a shared ByteBuffer with
 * AudioDecodeReadWithBuffer, copies the bytes into a fresh array and puts that array in the queue,
 * while get takes arrays off the queue on the consumer's thread. run reads byteBuffer and message
 * directly, so setUpDataSize and setMessage must be called before start. A negative read length
 * sets isComplete, fires onComplete and queues the END_OF_STREAM marker, so a get blocked on an
 * empty queue wakes and returns -1.
 */
package com.example.root.checkappmusic.dstDecoder;

import com.example.root.checkappmusic.FiioMediaPlayer;

import java.nio.ByteBuffer;

public class DstDecoder extends Thread {

    private volatile boolean decoding = false;
    private DstDecoderQueue dstDecoderQueue;
    private volatile boolean isPause = false;
    private FiioMediaPlayer fiioMediaPlayer;
    private int handle = 0;
    private static final String TAG = "DstDecoder";
    private static final boolean LOG = true;

    private volatile boolean isComplete = false;
    /**
     * get compares against this marker by reference, so a real zero-length chunk (a new byte[0])
     * still returns 0 and not -1.
     */
    private static final byte[] END_OF_STREAM = new byte[0];

    private static final int ERROR_PULL_EXCEPTION = 1;
    private static final int ERROR_GET_EXCEPTION = 2;
    private static final int ERROR_GET_LENGTH_EXCEPTION = 3;
    private int bufferLength;
    private ByteBuffer byteBuffer;
    private Message message;

    public DstDecoder(FiioMediaPlayer fiioMediaPlayer) {
        this.fiioMediaPlayer = fiioMediaPlayer;
        this.dstDecoderQueue = new DstDecoderQueue();
    }


    public void cancel() {
        decoding = false;
    }

    public void close() {
        // The loop only sees these values before its next read, so a read already in progress
        // still finishes.
        handle = -1;
        decoding = false;
    }

    public int get(byte[] bytes) {
        try {
            // Once decoding has ended and every chunk has been taken, this returns -1 at once
            // instead of blocking forever on an empty queue.
            if (isComplete && dstDecoderQueue.size() == 0) return -1;
            byte[] bufferT = dstDecoderQueue.get();
            if (bufferT == END_OF_STREAM) return -1;
            // bytes must be at least as long as the chunk, which can be up to the length the read
            // returned, or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(bufferT, 0, bytes, 0, bufferT.length);
            return bufferT.length;
        } catch (InterruptedException e) {
            e.printStackTrace();
            message.onError(ERROR_GET_EXCEPTION);
            return -1;
        }
    }

    public void open(int handle) {
        this.handle = handle;
    }

    public void pauseDecode() {
        isPause = true;
    }

    public void resumeDecode() {
        isPause = false;
    }

    @Override
    public void run() {
        isComplete = false;
        while (decoding) {
            if (isPause) {
                // while paused, only wait and check again
                try {
                    // An interrupt skips the continue, so that pass goes on to a read even while
                    // paused.
                    Thread.sleep(100);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A negative length marks end of stream. isComplete is set before onComplete fires.
            int length = fiioMediaPlayer.AudioDecodeReadWithBuffer(handle, byteBuffer, bufferLength);
            if (length < 0) {
                isComplete = true;
                message.onComplete();
                try {
                    // put blocks while the queue holds ten chunks, until the consumer takes one.
                    dstDecoderQueue.pull(END_OF_STREAM);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
            byte[] bytes = new byte[length];
            // This copies length bytes from the buffer's current position, and the clear after the
            // put resets the position to zero for the next read.
            byteBuffer.get(bytes);
            try {
                dstDecoderQueue.pull(bytes);
            } catch (InterruptedException e) {
                e.printStackTrace();
                message.onError(ERROR_PULL_EXCEPTION);
                break;
            }
            byteBuffer.clear();
        }
        decoding = false;
    }

    @Override
    public void start() {
        // The flag must be true before the thread runs, or the while loop in run would exit at
        // once.
        decoding = true;
        super.start();
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public interface Message {
        void onComplete();

        void onError(int code);
    }

    public void setUpDataSize(ByteBuffer buffer, int size) {
        this.byteBuffer = buffer;
        this.bufferLength = size;
    }


    public void flushDecode() {
        // This can also drop a queued END_OF_STREAM marker, and get then relies on isComplete with
        // an empty queue to report the end.
        dstDecoderQueue.clearData();
    }
}
