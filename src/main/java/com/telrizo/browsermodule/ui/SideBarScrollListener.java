/*
 * Shows the A–Z sidebar as soon as the list starts moving and, once it stops, queues a delayed
 * handler message that handleMessage turns into a hide.
 */
package com.telrizo.browsermodule.ui;

import android.support.v7.widget.RecyclerView;

class SideBarScrollListener extends RecyclerView.OnScrollListener {
    final TabFileItemBrowserActivity activity;

    SideBarScrollListener(TabFileItemBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView's idle state, so dragging and settling both show the sidebar.
        if (newState != 0) {
            activity.showOrHideSideBar(true);
        } else if (activity.mHandler != null) {
            // hide the sidebar shortly after scrolling stops
            activity.mHandler.sendEmptyMessageDelayed(2097153, 500L);
        }
    }
}
