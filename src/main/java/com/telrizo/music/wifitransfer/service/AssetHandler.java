/*
 * Sends the file named by the request path from the bundled wifi/ assets by handing the request to
 * WebService.sendResource. That method picks the MIME type, streams the file, or answers 404 when
 * the asset cannot be opened.
 */
package com.telrizo.music.wifitransfer.service;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

/**
 * Sends files from the assets/ directory.
 */
class AssetHandler implements HttpServerRequestCallback {

    AssetHandler(WebService service) {
        this.service = service;
    }

    final WebService service;

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        service.sendResource(request, response);
    }
}
