/*
 * Lets other code pause or resume the Glide requests tied to RecentlyFrament by posting a message
 * code. The handler calls Glide's onStart or onStop for that fragment, and unknown codes do
 * nothing.
 */
package com.telrizo.music.fragment;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;

class RecentlyGlideHandler extends Handler {
    final RecentlyFrament fragment;

    RecentlyGlideHandler(RecentlyFrament recentlyFrament) {
        this.fragment = recentlyFrament;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Resume Glide requests
            case 8193:
                Glide.with(this.fragment).onStart();
                return;
            // Pause Glide requests
            case 8194:
                Glide.with(this.fragment).onStop();
                return;
            default:
                return;
        }
    }
}
