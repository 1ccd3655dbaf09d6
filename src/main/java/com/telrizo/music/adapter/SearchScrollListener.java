/*
 * Scroll-state listener for the search results ListView: it pauses the adapter's Glide requests
 * during a fling and resumes them when idle or touch-scrolling. It stores 0, 1 or 2 for idle,
 * touch scroll and fling in the adapter's scroll status field.
 */
package com.telrizo.music.adapter;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * 用于SearchDataAdapter在滚动时的逻辑
 */
class SearchScrollListener implements AbsListView.OnScrollListener {
    final SearchDataAdapter adapter;

    SearchScrollListener(SearchDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                Glide.with(adapter.context).resumeRequests();
                adapter.scrollStauts = 0;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                Glide.with(adapter.context).resumeRequests();
                adapter.scrollStauts = 1;
                break;
            case SCROLL_STATE_FLING:
                Glide.with(adapter.context).pauseRequests();
                adapter.scrollStauts = 2;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
