package com.telrizo.music.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Named in the manifest's meta-data, so Glide registers ObjectModelLoader when it is first set
 * up: requests made from(Object.class), or for the app's songs, albums, artists, styles, list
 * songs and file items, then load their covers from image files and embedded art.
 */
public class CoverGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(Object.class, InputStream.class, new ObjectModelLoader.Factory());
    }
}
