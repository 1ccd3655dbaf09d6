/*
 * Runnable posted while the cover is still loading; it shows the default drawable in the loader's
 * ImageView until the bitmap or error runnable replaces it.
 */
package com.telrizo.music.adapter;

import com.telrizo.music.image2.WallpaperUtils;

/**
 * 封面加载中时显示默认图片的逻辑
 */
class PlaceholderRunnable implements Runnable {
    final CoverQueryCallback callback;
    PlaceholderRunnable(CoverQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loader.view.setImageDrawable(WallpaperUtils.getDefaultDrawable());
    }
}
