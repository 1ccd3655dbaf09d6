/*
 * Thin front over BitmapBlurrer for callers that want a single listener. It owns a blurrer,
 * registers itself as the blur callback and forwards each blurred bitmap to the
 * BitmapLoadListener. Synchronous decodes go through BitmapDecoder with a 500x500 sampling target,
 * and resource loading into views goes through Glide.
 */
package com.telrizo.music.image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telrizo.music.image.blur.BitmapBlurrer;
import com.telrizo.music.image.callback.BitmapLoadListener;
import com.telrizo.music.image2.GlideUtils;

public class BitmapLoader implements BitmapBlurrer.BlurCallback {

    private final BitmapBlurrer blurrer;
    private BitmapLoadListener listener;

    public BitmapLoader(BitmapLoadListener listener){
        this.listener = listener;
        // The blurrer builds its Handler here. The constructor must run on a thread with a Looper,
        // and onBlurred and the listener are then called on that thread.
        blurrer = new BitmapBlurrer(this);
    }

    public void release(){
        blurrer.release();
    }

    public int getAlphaColor(int alpha){
        return blurrer.getAlphaColor(alpha);
    }

    public void blurBitmap(Bitmap bitmap,int radius){
        blurrer.blurAsync(bitmap,radius);
    }

    public Bitmap loadFile(Resources res, String name) {
        return blurrer.decodeSampledFile(res,name,500,500);
    }

    public Bitmap loadResource(Resources res, int resId) {
        return blurrer.decodeSampledResource(res,resId,500,500);
    }

    public void loadResourceInto(Context context , ImageView imageView, int resId){
        GlideUtils.loadResId(context,imageView,resId);
    }

    @Override
    public void onBlurred(Bitmap result) {
        // The listener is never null-checked, so a loader built with a null listener throws here
        // when a blur finishes.
        listener.loadBitmapSuccess(result);
    }
}
