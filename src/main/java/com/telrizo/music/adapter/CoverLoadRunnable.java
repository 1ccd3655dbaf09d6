/*
 * Runnable that asks the shared BLinker requester for the currently playing cover, wrapping itself
 * in a CoverQueryCallback so the result can reach this runnable's adapter handler and ImageView
 * later.
 */
package com.telrizo.music.adapter;

import android.widget.ImageView;

import com.telrizo.blinker.impl.BLinkerControlImpl;

/**
 * 	用于为ImageViewViewPagerAdapter请求正在播放的封面
 * 	您需要在new 的同时传递给它它所属的ImageViewViewPagerAdapter和它所展现的ImageView进去
 */
class CoverLoadRunnable implements Runnable {
    final ImageViewViewPagerAdapter adapter;
    final ImageView view;

    CoverLoadRunnable(ImageViewViewPagerAdapter adapter, ImageView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        BLinkerControlImpl.getInstant().getbLinkerRequester().getPlayingCover(new CoverQueryCallback(this));
    }
}
