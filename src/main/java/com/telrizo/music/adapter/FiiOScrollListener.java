/*
 * Scroll-state listener for the owning adapter's list. It first forwards each new state to the
 * adapter's optional scroll listener. It then pauses Glide image requests during a fling and
 * resumes them when the list is idle or touch-scrolling. Each state is also recorded in the
 * adapter's scroll status field.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * 用于FiiOAdapter在滚动时的逻辑
 */
class FiiOScrollListener implements AbsListView.OnScrollListener {
    final FiiOAdpater adapter;
    FiiOScrollListener(FiiOAdpater adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter.onSwipeListViewScroll != null) {
            adapter.onSwipeListViewScroll.onScrolling(scrollState);
        }
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                Glide.with((Context) adapter.context).resumeRequests();
                // The status codes set here are 0 for idle, 1 for touch scroll and 2 for fling.
                adapter.scrollStauts = 0;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                Glide.with((Context) adapter.context).resumeRequests();
                adapter.scrollStauts = 1;
                break;
            case SCROLL_STATE_FLING:
                Glide.with((Context) adapter.context).pauseRequests();
                adapter.scrollStauts = 2;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
