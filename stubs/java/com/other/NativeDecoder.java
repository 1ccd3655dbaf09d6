package com.other;

import java.nio.ByteBuffer;

/**
 * Stand-in for the vendor MQA decoder (not served by any registry). Plain: no stream is ever
 * recognised as MQA. decode passes the samples through unchanged and reports the stream as plain
 * PCM, so the player labels it "PCM".
 */
public class NativeDecoder {
    private ByteBuffer pending;
    private int pendingSize;
    private int sampleRate;

    public void initialise(int mode, int route, int sampleRate) {
        this.sampleRate = sampleRate;
        flush();
    }

    /**
     * Takes size bytes of 32-bit samples and returns the number of samples ready.
     */
    public int decode(ByteBuffer input, int size) {
        pending = input;
        pendingSize = size;
        return size / 4;
    }

    public void getOutput(ByteBuffer output) {
        if (pending != null) {
            for (int i = 0; i < pendingSize && output.hasRemaining(); i++) {
                output.put(pending.get(i));
            }
            output.flip();
        }
        pending = null;
        pendingSize = 0;
    }

    /**
     * 0: not MQA.
     */
    public int getCurrentAudioType() {
        return 0;
    }

    public int getOutputState() {
        return 0;
    }

    public int getOriginalSampleRate() {
        return sampleRate;
    }

    public int getBitDepth() {
        return 0;
    }

    public int getMaximumEmptyChunkSize() {
        return 0;
    }

    public int getMinimumEmptyChunkSize() {
        return 0;
    }

    public void flush() {
        pending = null;
        pendingSize = 0;
    }
}
