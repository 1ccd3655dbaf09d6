/*
 * Cross-fades an ImageView from its current picture to a new bitmap over one second using a
 * two-layer TransitionDrawable. The view's existing TransitionDrawable is reused, so a repeated
 * switch fades from the bitmap shown last.
 */
package com.telrizo.music.util.blur;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

/**
 * 控件动画
 */
public class ViewSwitchUtils {



    public static void startSwitchBackgroundAnim(ImageView imageView, Bitmap bitmap) {
        if (imageView == null) {
            return;
        }
        Drawable oldDrawable;
        TransitionDrawable transitionDrawable = null;

        Drawable originDrawable = imageView.getDrawable();

        // When the view already holds a transition, its layer 1 (the bitmap faded in last) becomes
        // the new starting layer.
        if (originDrawable instanceof TransitionDrawable) {
            transitionDrawable = (TransitionDrawable) originDrawable;
            oldDrawable = transitionDrawable.findDrawableByLayerId(transitionDrawable.getId(1));
        } else if (originDrawable instanceof BitmapDrawable) {
            oldDrawable = originDrawable;
        } else {
            // Any other drawable, or none at all, starts the fade from a flat grey.
            oldDrawable = new ColorDrawable(0xffc2c2c2);
        }

        if (transitionDrawable == null) {
            transitionDrawable = new TransitionDrawable(new Drawable[]{
                    oldDrawable, new BitmapDrawable(bitmap)});
            // Setting layer ids 0 and 1 lets later calls find and replace the layers by id.
            transitionDrawable.setId(0, 0);
            transitionDrawable.setId(1, 1);
            transitionDrawable.setCrossFadeEnabled(true);
            imageView.setImageDrawable(transitionDrawable);
        } else {
            // Reuse swaps both layers in place; startTransition then plays again from layer 0 to
            // layer 1.
            transitionDrawable.setDrawableByLayerId(
                    transitionDrawable.getId(0), oldDrawable);
            transitionDrawable.setDrawableByLayerId(
                    transitionDrawable.getId(1), new BitmapDrawable(bitmap));
        }

        transitionDrawable.startTransition(1000);

    }
}
