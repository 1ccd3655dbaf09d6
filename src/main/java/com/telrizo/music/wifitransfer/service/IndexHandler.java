/*
 * Answers GET / with the page text from WebService.loadIndexPage, which reads the bundled
 * wifi/index.html again on every request.
 */
package com.telrizo.music.wifitransfer.service;

import android.util.Log;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.io.IOException;

/**
 * Sends index.html
 */
class IndexHandler implements HttpServerRequestCallback {
    IndexHandler(WebService service) {
        this.service = service;
    }

    final WebService service;

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        try {
            Log.i("dev---:", " index page ");
            response.send(service.loadIndexPage());
        } catch (IOException e) {
            e.printStackTrace();
            // If the asset cannot be read, the client gets an empty 500 response instead of a
            // page.
            response.code(500);
            response.end();
        }
    }
}
