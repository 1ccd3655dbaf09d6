/*
 * Handler that turns the activity's Glide image loading on or off when it receives message codes
 * 8193 or 8194. Other threads can switch image work by sending it those codes.
 */
package com.telrizo.playlistmodule.ui;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;

class PlayListHandler extends Handler {
    final PlayListActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds it, so
     * handleMessage runs on that thread.
     */
    PlayListHandler(PlayListActivity activity) {
        this.activity = activity;
    }

    // Resumes or pauses Glide image requests for the activity
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 8194 calls Glide's onStop for this activity, and any code other than 8193 or
            // 8194 is ignored.
            case 8194:
                Glide.with(activity).onStop();
                break;
            case 8193:
                Glide.with(activity).onStart();
                break;
        }
    }
}
