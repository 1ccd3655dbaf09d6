/*
 * Wraps Glide request building for the app. It covers direct loads of a uri or resource into a
 * view, a bitmap load blurred through BlurTransformation, and prebuilt DrawableRequestBuilders
 * whose placeholder and error image are the current default cover from WallpaperUtils. Those
 * builders accept any model type, so loadInto and loadSized can reuse them for different sources.
 */
package com.telrizo.music.image2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;
import com.telrizo.music.glide.GlideRequestListener;

public class GlideUtils {

    public static void loadUri(Context context, ImageView view, Uri uri) {
        // RESULT keeps the decoded, resized image in the disk cache rather than the source data.
        Glide.with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(view);
    }

    public static void loadResId(Context context, ImageView view, int resId) {
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(view);
    }

    public static <T> void loadBitmapInto(Context context, T model, Target target) {
        Glide.with(context)
                .load(model)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new BlurTransformation(context))
                .into(target);
    }

    /**
     * A null builder is ignored and nothing is loaded.
     */
    public static <T> void loadInto(DrawableRequestBuilder builder, ImageView view, T model) {
        if (builder != null) {
            builder.load(model).into(view);
        }
    }

    public static <T> void loadSized(DrawableRequestBuilder builder, ImageView view, int width, int height,
                                     T model) {
        if (builder != null) {
            // override makes the decoded size width x height instead of the view's measured size.
            builder.load(model).override(width, height).into(view);
        }
    }

    public static DrawableRequestBuilder defaultRequest(Context context) {
        Drawable drawable = WallpaperUtils.getDefaultDrawable();
        // from(Object.class) leaves the model type open for a later load call. The default
        // drawable is read once per call, so a later cover change needs a new builder.
        return Glide.with(context)
                .from(Object.class)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(drawable)
                .error(drawable)
                .listener(new GlideRequestListener());
    }
    /**
     * These overloads differ only in what is passed to Glide.with, which ties the request to that
     * Activity's or Fragment's lifecycle.
     */
    public static DrawableRequestBuilder defaultRequest(Activity context) {
        Drawable drawable = WallpaperUtils.getDefaultDrawable();
        return Glide.with(context)
                .from(Object.class)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(drawable)
                .error(drawable)
                .listener(new GlideRequestListener());
    }

    public static DrawableRequestBuilder defaultRequest(FragmentActivity context) {
        Drawable drawable = WallpaperUtils.getDefaultDrawable();
        return Glide.with(context)
                .from(Object.class)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(drawable)
                .error(drawable)
                .listener(new GlideRequestListener());
    }

    public static DrawableRequestBuilder defaultRequest(Fragment context) {
        Drawable drawable = WallpaperUtils.getDefaultDrawable();
        return Glide.with(context)
                .from(Object.class)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(drawable)
                .error(drawable)
                .listener(new GlideRequestListener());
    }

    public static class BlurTransformation extends BitmapTransformation {

        public BlurTransformation(Context context) {
            super(context);
        }

        @Override
        public String getId() {
            // The id includes the current blur radius, so cache keys change with the blur radius.
            return BlurTransformation.class.getName() + PersonSettings.getInstance().getBlurRadius();
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (toTransform == null) return null;
            return BackgroundLoader.blurBitmap(toTransform, PersonSettings.getInstance().getBlurRadius());
        }
    }
}
