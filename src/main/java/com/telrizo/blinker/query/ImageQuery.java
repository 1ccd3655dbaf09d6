/*
 * Downloads an image in numbered packets and decodes the assembled bytes into a Bitmap. get blocks
 * the calling thread: each pass sends a 0203 command carrying curSize, the index of the next
 * packet wanted, and waits on syncObj up to 1500 ms while onUpdateData, on another thread, appends
 * the packet bytes, records the total packet count and notifies. get stops when a wait times out
 * or curSize reaches that total, then reports a Bitmap or an error through ImageQueryCallback.
 */
package com.telrizo.blinker.query;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.google.gson.Gson;

public class ImageQuery {

    private static final String TAG = ImageQuery.class.getSimpleName();

    /**
     * Grows by one packet per onUpdateData call; clearData replaces it with a new empty array.
     */
    private byte[] imageData = new byte[0];

    private Gson gson;
    private BLinkerCommandBuilder commandBuilder;

    private final Object syncObj;

    protected final static int WAIT_TIME = 1500;

    /**
     * Index of the next packet to request: the last received packetId plus one.
     */
    int curSize = 0;
    private int totalPacketCount = 0;

    public ImageQuery(BLinkerCommandBuilder mCommandBuilder) {
        commandBuilder = mCommandBuilder;
        gson = new Gson();
        syncObj = new Object();
    }

    public void clearData() {
        imageData = new byte[0];
        curSize = 0;
        totalPacketCount = 0;
    }

    public void get(ImageQueryCallback callback) {
        callback.onLoading();
        // Only curSize is reset here, so bytes left from an earlier image stay at the front of
        // imageData unless clearData ran first.
        curSize = 0;

        while (true) {
            synchronized (syncObj) {
                // Sent on every pass, since each received packet moves curSize on to the next
                // packet to ask for.
                commandBuilder.sendCommand(commandBuilder.buildSendCommand("0203", curSize));
                try {
                    long currentTime = System.currentTimeMillis();
                    syncObj.wait(WAIT_TIME);
                    // A wait lasting the full 1500 ms means no packet came, which ends the
                    // download.
                    if (System.currentTimeMillis() - currentTime >= WAIT_TIME) {
                        //超时处理
                        Log.e(TAG, "image query sync wait over " + WAIT_TIME + "ms");
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Example: with totalCount 3, packets 0, 1 and 2 raise curSize to 1, 2 and 3, and the
            // loop ends at 3.
            if (curSize == 0 || curSize == totalPacketCount) {
                break;
            }
        }
        // If nothing ever arrived both values are 0, so this branch decodes an empty buffer, which
        // yields null and reports the bitmap error.
        if (curSize == totalPacketCount) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            if (bitmap == null) {
                clearData();
                callback.onError("bit map is null !");
            } else {
                callback.onFinish(bitmap);
            }
        } else {
            clearData();
            callback.onError("curSize not equal to total packet count !");
        }
    }

    /**
     * Takes one packet's bytes, its zero-based id and the total number of packets.
     */
    public void onUpdateData(byte[] value, int packetId, int totalCount) {
        synchronized (syncObj) {
            if (totalPacketCount != totalCount) {
                totalPacketCount = totalCount;
            }

            // Grows the buffer by copying old bytes and the new packet into a fresh array: with
            // 100 bytes held and 40 arriving, the result is 140 bytes with the packet at offset
            // 100.
            int source = imageData.length;
            byte[] temp = new byte[imageData.length];
            System.arraycopy(imageData, 0, temp, 0, imageData.length);
            imageData = new byte[imageData.length + value.length];
            System.arraycopy(temp, 0, imageData, 0, temp.length);
            System.arraycopy(value, 0, imageData, source, value.length);
            // curSize is set from packetId rather than counted up, so the next request names the
            // packet after this one.
            curSize = packetId + 1;
            syncObj.notifyAll();
        }
    }

    public interface ImageQueryCallback {
        void onLoading();

        void onFinish(Bitmap result);

        void onError(String message);
    }
}
