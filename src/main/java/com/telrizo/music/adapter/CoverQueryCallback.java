/*
 * Receives the three outcomes of the playing-cover query and turns each into a runnable posted to
 * the owning adapter's main handler, so the ImageView is changed on that handler's thread: a
 * placeholder while loading, the default drawable on error, and the bitmap on finish.
 */
package com.telrizo.music.adapter;

import android.graphics.Bitmap;

import com.telrizo.blinker.query.ImageQuery;

/**
 * 	用于ImageViewViewPagerAdapter获取正在播放封面时的回调
 * 	您需要在new 的同时传递给它它所属的CoverLoadRunnable进去。
 */
class CoverQueryCallback implements ImageQuery.ImageQueryCallback{
    final CoverLoadRunnable loader;
    CoverQueryCallback(CoverLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void onError(String message) {
        loader.adapter.mainHandler.post(new ErrorPlaceholderRunnable(this));
    }

    @Override
    public void onFinish(Bitmap bitmap) {
        loader.adapter.mainHandler.post(new BitmapRunnable(this, bitmap));
    }

    @Override
    public void onLoading() {
        loader.adapter.mainHandler.post(new PlaceholderRunnable(this));
    }
}
