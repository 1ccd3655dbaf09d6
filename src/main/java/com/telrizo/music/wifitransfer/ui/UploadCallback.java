/*
 * OkHttp calls these on its own threads, so both only post to the dialog's handler: 2 after a
 * failure, and 3 after any response whatever its status code.
 */
package com.telrizo.music.wifitransfer.ui;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class UploadCallback implements Callback {
    final WifiTransferDialog owner;

    UploadCallback(WifiTransferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        owner.handler.sendEmptyMessage(2);
        call.cancel();
    }

    @Override
    public void onResponse(Call call, Response response) {

        Log.i("dbg--","onResponse ");
        // The body is closed without being read.
        response.close();
        call.cancel();
        owner.handler.sendEmptyMessage(3);

    }
}
