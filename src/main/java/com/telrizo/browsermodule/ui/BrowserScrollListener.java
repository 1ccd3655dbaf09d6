/*
 * Ties image loading and the locate button to the list's scroll state.
 */
package com.telrizo.browsermodule.ui;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

class BrowserScrollListener extends RecyclerView.OnScrollListener{
    private final BaseBrowserActivity activity;

    BrowserScrollListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Glide requests pause during dragging or flinging and resume once the list settles. The
        // locate button is hidden on any movement and re-evaluated by needShowLocateButton only
        // when scrolling stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(activity).resumeRequests();
            activity.needShowLocateButton();
        } else {
            Glide.with(activity).pauseRequests();
            activity.showLocateButton(false);
        }
    }
}
