/*
 * Treats the bytes of a non-file form part as a URL-encoded file name. It decodes the name as
 * UTF-8 and asks the shared FileReceiver to open that file, which first closes any file still
 * open.
 */
package com.telrizo.music.wifitransfer.service;

import android.util.Log;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.DataCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class UploadFileNameCallback implements DataCallback {
    UploadFileNameCallback(UploadBodyHandler parent) {
        this.parent = parent;
    }

    final UploadBodyHandler parent;

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
        try {
            // The bytes become a String in the platform default charset before URL decoding; for
            // example "my%20song+1.mp3" decodes to "my song 1.mp3".
            String fileName = URLDecoder.decode(new String(bb.getAllByteArray()), "UTF-8");
            Log.i("dev--", "server :fileName: " + fileName);
            parent.uploadHandler.service.fileReceiver.open2(fileName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bb.recycle();
    }
}
