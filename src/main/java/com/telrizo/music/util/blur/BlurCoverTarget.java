/*
 * Glide target that requests 800×800 bitmaps and cross-fades a loaded bitmap into an ImageView.
 * When the load fails, it loads a blurred fallback background instead: the user's custom picture
 * when the cover index is 5, otherwise the built-in resource at that index.
 */
package com.telrizo.music.util.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrizo.music.image.BackgroundRes;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.image2.PersonSettings;

final class BlurCoverTarget extends SimpleTarget<Bitmap> {

    BlurCoverTarget(int width, int height,ImageView imageView, Context context){
        super(width,height);
        this.view = imageView;
        this.context = context;
    }

    final ImageView view;
    final Context context;

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A null view makes both callbacks do nothing.
        if (view == null) {
            return;
        }
        int coverIndex = PersonSettings.getInstance().getCoverIndex();
        // Index 5 stands for a custom image URI; any other index reads BackgroundRes.defaultIds
        // directly, so it must lie within that array.
        if (coverIndex == 5) {
            String customCoverUri = PersonSettings.getInstance().getCustomCoverUri();
            Glide.with(context).load(Uri.parse(customCoverUri)).transform(new GlideUtils.BlurTransformation(context)).into(view);
        } else {
            Glide.with(context).load((int) BackgroundRes.defaultIds[coverIndex]).transform(new GlideUtils.BlurTransformation(context)).into(view);
        }
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
        if (view == null) {
            return;
        }
        // A successful load fades over the current picture instead of replacing it.
        ViewSwitchUtils.startSwitchBackgroundAnim(view, resource);
    }
}
