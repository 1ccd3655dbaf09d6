/*
 * Callback for GET requests matching /files/.* in WebService.startServer; it keeps the WebService
 * it was built with, and its onRequest body does no work.
 */
package com.telrizo.music.wifitransfer.service;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

class FileGetHandler implements HttpServerRequestCallback {

    final WebService service;

    FileGetHandler(WebService service) {
        this.service = service;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
    }
}
