/*
 * Handler for ScreenOffActivity: two storage messages resume or pause Glide's requests for the
 * activity, message 2097154 finishes it, and any other message is ignored.
 */
package com.telrizo.music.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bumptech.glide.Glide;

class ScreenOffHandler extends Handler {
    final ScreenOffActivity activity;

    ScreenOffHandler(ScreenOffActivity screenOffActivity) {
        this.activity = screenOffActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8193: // SD card mounted
                Log.i("ScreenOffActivity", "handleMessage: ICenterProtocal.SD_MOUNTED");
                // Glide.with(activity) returns the request manager tied to this activity, so
                // onStart resumes and onStop pauses only its loads.
                Glide.with(this.activity).onStart();
                return;
            case 8194: // SD card unmounted
                Log.i("ScreenOffActivity", "handleMessage: ICenterProtocal.SD_UMOUNTED");
                Glide.with(this.activity).onStop();
                return;
            case 2097154:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
