/*
 * Chooses which data callback receives each multipart part's bytes. File parts go to
 * UploadChunkCallback, which writes into the shared FileReceiver.
 */
package com.telrizo.music.wifitransfer.service;

import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.body.Part;

class UploadBodyHandler implements MultipartFormDataBody.MultipartCallback {
    final UploadHandler uploadHandler;
    final MultipartFormDataBody body;

    UploadBodyHandler(UploadHandler uploadHandler, MultipartFormDataBody body) {
        this.uploadHandler = uploadHandler;
        this.body = body;
    }

    @Override
    public void onPart(Part content) {
        if (content.isFile()) {
            body.setDataCallback(new UploadChunkCallback(this));
        } else {
            // A non-file part installs UploadFileNameCallback only while no data callback is set
            // yet; otherwise the callback already installed is kept.
            if (body.getDataCallback() == null) {
                body.setDataCallback(new UploadFileNameCallback(this));
            }
        }
    }
}
