/*
 * Encodes the playing song's cover as a 300x300 JPEG at quality 50 and sends it in numbered
 * packets of at most 960 bytes: a 16-byte ASCII header followed by up to 944 image bytes.
 * getPlayingImageData must run first, because it fills imageData and packetCount. sendImageData
 * then queues work on a private looper thread through threadHandler. prepareCommandMsgToSend
 * builds each packet and posts it to mHandler, whose ImageCoverCallback was given the server. The
 * provider's list-syncing flag is raised when index 0 is requested and lowered on the last index
 * or on a failure.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.Song;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutionException;

public class ImageProvider {

    //每个包总长度限制
    private static final int PACKET_HEAD_SIZE = 16;
    /**
     * Each packet's payload is PACKET_LIMIT_SIZE - PACKET_HEAD_SIZE = 944 bytes.
     */
    private static final int PACKET_LIMIT_SIZE = 960;
    private static final int MSG_INIT_ERROR = 1;
    private static final int MSG_SEND_PACKET = 2;

    private LooperThread mThread;
    Handler mHandler;
    static final String TAG = ImageProvider.class.getSimpleName();

    private Gson gson = new Gson();

    private FLBaseServer manager;
    private byte[] imageData;
    private int packetCount = 0;

    public ImageProvider(FLBaseServer bLinkerManager) {
        this.manager = bLinkerManager;
        mThread = new LooperThread();
        mThread.start();
        // Handler(Callback) binds to the looper of the calling thread, so the constructor must run
        // on a thread that has one.
        mHandler = new Handler(new ImageCoverCallback(this, bLinkerManager));
    }



    class LooperThread extends Thread {
        final ImageProvider outer = ImageProvider.this;
        @Override
        public void run() {
            Looper.prepare();
            // threadHandler is set only once the new thread reaches this line. It is null before
            // that and again after quit.
            threadHandler = new ImageHandler(this);
            Looper.loop();
        }
    }
    private Handler threadHandler;
    /**
     *初始化时调用
     */
    private static final int THREAD_MSG_INIT = 1;

    /**
     * 发包时调用
     */
    private static final int THREAD_MSG_SEND = 2;

    /**
     * Computes floor(length / 944) + 1, so the result is always at least 1. Example: 2000 bytes
     * gives 3 packets (944 + 944 + 112); exactly 944 bytes gives 2, the second with no payload.
     */
    private int calculatePacketNam(int length) {
        int result = 0;
        while (length >= (PACKET_LIMIT_SIZE - PACKET_HEAD_SIZE)) {
            length -= (PACKET_LIMIT_SIZE - PACKET_HEAD_SIZE);
            result++;
        }
        result++ ;
        return result;
    }

    /**
     * Builds packet number currentPacket from the slice starting at currentPacket * 944, capped at
     * 944 bytes. The header is "a204" followed by the total length (payload + 16), the index and
     * packetCount, each formatted by toHexStringSubZero with width 4; the first 16 bytes are
     * copied. Example: 2000 bytes, packet 2 starts at 1888, carries 112 bytes and has length 128.
     * imageData must already be filled.
     */
    final void prepareCommandMsgToSend(int currentPacket) {
        int length = (imageData.length);
        int currentPos = currentPacket * (PACKET_LIMIT_SIZE - PACKET_HEAD_SIZE);
        int currentSize = length - currentPos;
        if (currentSize >= (PACKET_LIMIT_SIZE - PACKET_HEAD_SIZE)) {
            currentSize = PACKET_LIMIT_SIZE - PACKET_HEAD_SIZE;
        }
        byte[] b = new byte[currentSize];
        System.arraycopy(imageData, currentPos, b, 0, currentSize);
        int contentLen = currentSize + PACKET_HEAD_SIZE;
        byte[] header = ("a204" + BLinkerAnalysisBuilder.toHexStringSubZero(contentLen, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(currentPacket, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(packetCount, 4)).getBytes();
        byte[] command = new byte[contentLen];
        System.arraycopy(header, 0, command, 0, PACKET_HEAD_SIZE);
        System.arraycopy(b, 0, command, PACKET_HEAD_SIZE, currentSize);
        Message message = mHandler.obtainMessage();
        message.what = MSG_SEND_PACKET;
        message.obj = command;
        mHandler.sendMessage(message);
    }


    /**
     * After this, getPlayingImageData must run again before any packet can be built.
     */
    public void clearData(){
        imageData= null;
        packetCount = 0;
    }

    /**
     * Blocks on Glide's get() until the cover is loaded, so it must not be called on the main
     * thread. On success it stores the JPEG bytes and packetCount and returns true. With no
     * playing song, or if the load fails, it clears the sync flag and returns false.
     */
    public boolean getPlayingImageData() {
        Song song = FiiOApplication.getMediaPlayerService().getPlayingSong();
        if (song != null) {
            try {
                Bitmap bitmap = Glide.with(FiiOApplication.getAppContext()).load(song).asBitmap().centerCrop().into(300, 300).get();
                if (bitmap != null) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
                    imageData = os.toByteArray();
                    final int result = calculatePacketNam(imageData.length);
                    if (result > 0) {
                        Log.i(TAG, "after calculate Packet num  : " + result);
                        packetCount = result;
                        return true;
                    } else {
                        BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
                        return false;
                    }
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
                return false;
            }
        } else {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
            return false;
        }
        BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        return true;
    } public void quit() {
        if (threadHandler != null) {
            threadHandler.getLooper().quit();
            threadHandler = null;
            mThread = null;
        }
    }

    /**
     * status is the requested packet index. A value of 0 raises the sync flag and queues
     * THREAD_MSG_INIT; any other value queues THREAD_MSG_SEND with the index in arg1. The flag is
     * lowered when status equals packetCount - 1 (for example 2 when packetCount is 3). This
     * happens as soon as that request is queued, before the packet is built.
     */
    public void sendImageData(int status) {
        Log.i(TAG, "sendImageData: packetIndex : " + status + " packetCount : " + packetCount);
        if (status == 0) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(true);
            Message message = threadHandler.obtainMessage();
            message.what = THREAD_MSG_INIT;
            threadHandler.sendMessage(message);
        } else {
            Message message = threadHandler.obtainMessage();
            message.what = THREAD_MSG_SEND;
            message.arg1 = status;
            threadHandler.sendMessage(message);
            if(status+1==packetCount){
                BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
            }
        }
    }

}
