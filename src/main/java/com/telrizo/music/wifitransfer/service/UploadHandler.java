/*
 * Handles POST /files uploads by attaching callbacks to the multipart body instead of replying at
 * once. UploadBodyHandler routes each part's bytes into WebService's FileReceiver, and
 * UploadEndCallback closes the file and ends the response.
 */
package com.telrizo.music.wifitransfer.service;

import android.util.Log;

import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

class UploadHandler implements HttpServerRequestCallback {

    final WebService service;

    UploadHandler(WebService service) {
        this.service = service;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        // The cast expects a multipart/form-data body; any other body type throws
        // ClassCastException here.
        MultipartFormDataBody body = (MultipartFormDataBody) request.getBody();
        Log.i("dev--", "server : upload body : " + body.getContentType());
        body.setMultipartCallback(new UploadBodyHandler(this, body));
        request.setEndCallback(new UploadEndCallback(this, response));
    }
}
