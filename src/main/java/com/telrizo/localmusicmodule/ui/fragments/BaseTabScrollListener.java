/*
 * Reacts to scroll-state changes on a tab's list so that image loading is paused while the list
 * moves.
 */
package com.telrizo.localmusicmodule.ui.fragments;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

class BaseTabScrollListener extends RecyclerView.OnScrollListener{
    final BaseTabFm fragment;
    BaseTabScrollListener(BaseTabFm fragment){
        this.fragment=fragment;
    }
    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        // Any moving state pauses Glide, hides the locate button, calls showOrHideSideBar(true)
        // and cancels a pending 2097155 message. Idle resumes Glide and posts 2097153 after 1000
        // ms and 2097155 after 500 ms.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            fragment.mHandler.removeMessages(2097155);
            fragment.showLocateButton(false);
            Glide.with(fragment).pauseRequests();
            fragment.showOrHideSideBar(true);
        } else {
            Glide.with(fragment).resumeRequests();
            fragment.mHandler.sendEmptyMessageDelayed(2097153, 1000L);
            fragment.mHandler.sendEmptyMessageDelayed(2097155, 500L);
        }
    }

}
