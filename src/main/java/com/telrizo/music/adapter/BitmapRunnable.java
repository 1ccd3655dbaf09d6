/*
 * Runnable posted to the main handler once a cover query finishes; it puts the fetched bitmap into
 * the ImageView held by the callback's loader.
 */
package com.telrizo.music.adapter;

import android.graphics.Bitmap;

/**
 * 获取到封面图片时的逻辑
 */
class BitmapRunnable implements Runnable {
    final CoverQueryCallback callback;
    final Bitmap bitmap;
    BitmapRunnable(CoverQueryCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.loader.view.setImageBitmap(bitmap);
    }
}
