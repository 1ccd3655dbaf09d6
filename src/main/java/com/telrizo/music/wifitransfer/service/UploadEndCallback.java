/*
 * Runs when the upload request ends. It closes the file being received, sets status 500 if any
 * file of this upload failed to open, and then ends the response.
 */
package com.telrizo.music.wifitransfer.service;

import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

class UploadEndCallback implements CompletedCallback {
    UploadEndCallback(UploadHandler uploadHandler, AsyncHttpServerResponse response) {
        this.uploadHandler = uploadHandler;
        this.response = response;
    }

    final UploadHandler uploadHandler;
    final AsyncHttpServerResponse response;

    @Override
    public void onCompleted(Exception e) {
        uploadHandler.service.fileReceiver.close();
        if (uploadHandler.service.fileReceiver.openFailed) {
            // The flag is cleared here so that one upload's open failure does not also mark the
            // next upload.
            uploadHandler.service.fileReceiver.openFailed = false;
            response.code(500);
        }
        response.end();
        Log.i("DEV - ", "EndCallback :");
    }
}
