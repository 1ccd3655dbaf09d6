/*
 * Copies each incoming chunk of an uploaded file part into WebService's FileReceiver and then
 * recycles the buffer. The receiver counts the bytes even when it has no open stream.
 */
package com.telrizo.music.wifitransfer.service;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.DataCallback;

class UploadChunkCallback implements DataCallback {
    UploadChunkCallback(UploadBodyHandler parent) {
        this.parent = parent;
    }

    final UploadBodyHandler parent;

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
        parent.uploadHandler.service.fileReceiver.write(bb.getAllByteArray());
        bb.recycle();
    }
}
