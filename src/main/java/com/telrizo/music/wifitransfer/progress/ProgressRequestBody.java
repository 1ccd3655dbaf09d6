/*
 * Wraps an OkHttp request body so its upload can be watched: length and content type come from the
 * wrapped body, and writeTo routes the bytes through a CountingSink. The sink posts messages to a
 * ProgressHandler on the main looper, which turns message 1 into onProgress and message 2 into
 * onContentLength. Listener code therefore runs on the main thread whatever thread writes the
 * body. The sink reaches this object's handler and progress fields directly.
 */
package com.telrizo.music.wifitransfer.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.wifitransfer.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody body;
    private BufferedSink bufferedSink;
    private BufferedSink targetSink;
    private ProgressListener listener;
    /**
     * Read by CountingSink through its owner reference to post progress messages.
     */
    ProgressHandler handler;
    /**
     * One instance per body, reused by every message the sink posts.
     */
    TransferProgress progress;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        progress = new TransferProgress();
        this.listener = listener;
        if (handler == null) {
            handler = new ProgressHandler();
        }
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Log.i("dbg--", "writeTo : " + sink);

        // The counting sink is built for each new sink passed to writeTo and reused only while
        // the same sink is passed again.
        if (null == bufferedSink || targetSink != sink) {
            // Remembers which sink the wrapper belongs to; passing the same sink again keeps the
            // byte count running, while a different sink gets a fresh CountingSink counting from
            // zero.
            targetSink = sink;
            // 包装完成的BufferedSink
            bufferedSink = Okio.buffer(wrapSink(sink));
        }
        //写入
        body.writeTo(bufferedSink);//写入
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();//刷新
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink wrapSink(BufferedSink sink) {
        // 包装完成的Sink,使用OkIo写入
        return new CountingSink(this, sink);
    }

    /**
     * 处理更新进度条
     */
    class ProgressHandler extends Handler {

        /**
         * The main looper is fixed here, so callbacks reach the main thread whichever thread
         * performs the upload.
         */
        public ProgressHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Nothing is reported when listener is null; other message codes are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            //获取进度对象，回调给监听者


            switch (msg.what) {
                // Reads the running total and length from the shared progress object as they stand
                // when this message is handled.
                case 1: //上传中
                    TransferProgress progress = (TransferProgress) (msg.obj);
                    if (listener != null) {
                        listener.onProgress(progress.getBytesWritten(), progress.getContentLength()); //回调
                    }
                    break;
                case 2:// 回现内容长度

                    TransferProgress progress1 = (TransferProgress) (msg.obj);
                    if (listener != null) {
                        listener.onContentLength(progress1.getContentLength());
                    }
                    break;

                default:
                    break;

            }

        }
    }

}
