/*
 * Moves the owning browser's list to put the playing item at the top, then hides the locate
 * button.
 */
package com.telrizo.browsermodule.ui;

import android.support.v7.widget.LinearLayoutManager;

class ScrollToPlayingTask implements Runnable {
    final BrowserButtonClickListener owner;

    ScrollToPlayingTask(BrowserButtonClickListener browserButtonClickListener) {
        this.owner = browserButtonClickListener;
    }

    @Override
    public void run() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.owner.browserActivity.mRecyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            // With offset 0 the playing row lands flush at the top, and a missing layout manager
            // skips only the scroll, not the button hide.
            linearLayoutManager.scrollToPositionWithOffset(this.owner.browserActivity.mAdapter.getCurPlayingPos(), 0);
        }
        this.owner.browserActivity.showLocateButton(false);
    }
}
