/*
 * Sits between a request body and the real sink, forwarding each write and then posting progress
 * messages to the handler of the owning ProgressRequestBody. Both message kinds carry the owner's
 * single shared TransferProgress, so the handler reads whatever values it holds at the moment it
 * handles the message.
 */
package com.telrizo.music.wifitransfer.progress;

import android.os.Message;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class CountingSink extends ForwardingSink{
    /**
     * Counts only bytes that passed through this sink, so a new CountingSink starts again from
     * zero.
     */
    long bytesWritten = 0;
    long contentLength = 0;
    final ProgressRequestBody owner;


    CountingSink(ProgressRequestBody owner,Sink delegate) {
        super(delegate);
        this.owner= owner;
    }

    /**
     * The delegate write comes first, so bytes are counted only after it returns without throwing.
     * While contentLength is still 0 the length is fetched and a what=2 message is posted; every
     * write then posts what=1 with the new total.
     */
    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        if (contentLength == 0) {
            contentLength = owner.contentLength();//确保长度获取，只会在第一次调用的会进行初始化

            Message message = Message.obtain();
            message.what = 2;//发送内容长度
            owner.progress.setContentLength(contentLength);
            message.obj = owner.progress;
            owner.handler.sendMessage(message);
        }

        bytesWritten += byteCount;//叠加

        Message message = Message.obtain();
        message.what = 1; //发送更新进度
        owner.progress.setBytesWritten(bytesWritten);
        owner.progress.setContentLength(contentLength);
        message.obj = owner.progress;
        owner.handler.sendMessage(message);//发送
    }


}
