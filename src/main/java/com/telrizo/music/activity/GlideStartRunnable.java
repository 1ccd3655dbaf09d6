/*
 * Calls onStart on Glide's request manager for the navigation activity, and skips the call when
 * the activity reference is null.
 */
package com.telrizo.music.activity;

import com.bumptech.glide.Glide;

class GlideStartRunnable implements Runnable {
    final NavigationActivity activity;

    GlideStartRunnable(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity != null){
            Glide.with(activity).onStart();
        }
    }
}
