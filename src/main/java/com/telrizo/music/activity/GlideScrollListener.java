/*
 * Pauses Glide image loading for the navigation activity while a RecyclerView settles after a
 * fling, and resumes it when the list is idle or being dragged.
 */
package com.telrizo.music.activity;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

class GlideScrollListener extends RecyclerView.OnScrollListener {
    final NavigationActivity activity;

    GlideScrollListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Returns before touching Glide once the activity is destroyed, because Glide.with rejects
        // a destroyed activity.
        if (activity.isDestroyed()) {
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE://停止滑动
            case RecyclerView.SCROLL_STATE_DRAGGING://手指拖动
                Glide.with(activity).resumeRequests();
                break;
            // The only remaining state is SCROLL_STATE_SETTLING, which follows a fling.
            default:
                Glide.with(activity).pauseRequests();
                break;
        }
    }
}
