/*
 * Reports upload progress as JSON for GET /progress/<name>, reading the single FileReceiver that
 * WebService shares with the upload callbacks.
 */
package com.telrizo.music.wifitransfer.service;

import android.util.Log;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ProgressHandler implements HttpServerRequestCallback {
    final WebService service;

    ProgressHandler(WebService service) {
        this.service = service;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        JSONObject jsonObject = new JSONObject();
        Log.i("dev--", "server : progress ");
        // The name is the path with "/progress/" removed; if it differs from the file currently or
        // last opened by the receiver, an empty object {} is sent.
        if (request.getPath().replace("/progress/", "").equals(service.fileReceiver.fileName)) {
            try {
                jsonObject.put("fileName", service.fileReceiver.fileName);
                jsonObject.put("size", service.fileReceiver.bytesReceived);
                // Progress is coarse: 1.0 once the receiver's stream is null (closed, or never
                // opened), and 0.1 while a file is still open.
                jsonObject.put("progress", service.fileReceiver.outputStream == null ? 1.0 : 0.1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        response.send(jsonObject);
    }
}
