/*
 * Callback that receives the finished bitmap from BitmapLoader after an asynchronous blur.
 */
package com.telrizo.music.image.callback;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
    public void loadBitmapSuccess(Bitmap bitmap);
}
