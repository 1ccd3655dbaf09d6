/*
 * Runnable posted when the cover query reports an error; it resets the loader's ImageView to the
 * default drawable from WallpaperUtils.
 */
package com.telrizo.music.adapter;

import com.telrizo.music.image2.WallpaperUtils;

/**
 * 获取封面发生错误时，展示默认图片的逻辑
 */
class ErrorPlaceholderRunnable implements Runnable {
    final CoverQueryCallback callback;
    ErrorPlaceholderRunnable(CoverQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loader.view.setImageDrawable(WallpaperUtils.getDefaultDrawable());
    }
}
