/*
 * Scroll listener for the recently played list that pauses Glide requests while the list settles
 * after a fling and resumes them when it is idle or being dragged.
 */
package com.telrizo.music.adapter;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 用于RecentlyAdapter在滚动时的逻辑
 */
class RecentlyScrollListener extends RecyclerView.OnScrollListener {
    final RecentlyAdapter adapter;

    RecentlyScrollListener(RecentlyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Returns early when the activity is missing or destroyed, because Glide rejects loads
        // tied to a destroyed activity.
        if (adapter.activity == null || adapter.activity.isDestroyed()) {
            return;
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                Glide.with(adapter.mContext).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                Glide.with(adapter.mContext).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                Glide.with(adapter.mContext).pauseRequests();
                break;
        }
    }

}
