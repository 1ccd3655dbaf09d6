/*
 * Decides from the stored personal settings which background image a screen shows and asks a
 * BackgroundLoader to load it. Index 0 means the default background, which applyBackground skips
 * and notifyBlur hands to BlurBitmapFactory. Other indexes map to entries in BackgroundRes or to a
 * stored custom image.
 */
package com.telrizo.music.image2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image.BackgroundRes;
import com.telrizo.music.util.blur.BlurBitmapFactory;

public class BackgroundManager {
    //解析文件，或者取默认
    public static Bitmap decodeOrDefault(Resources res, Uri uri){
        // Both the file and the fallback use a 500x500 sampling target. The fallback is the first
        // default resource, used when the file is missing or cannot be decoded.
        Bitmap bitmap = BitmapDecoder.decodeFile(res, uri.getPath(), 500, 500);
        if (bitmap == null){
            bitmap = BitmapDecoder.decodeResource(res, BackgroundRes.defaultIds[0],500,500);
        }
        return bitmap;
    }

    public static void applyBackground(BackgroundLoader loader, ImageView background, ImageView ivView) {
        if (ivView != null) {
            // The overlay color is set even when the background is the default.
            ivView.setBackgroundColor(PersonSettings.getInstance().getAlphaColor());
        }
        if (!isDefaultBackground() && background != null) {
            //非默认背景
            int bgIndex = PersonSettings.getInstance().getBgIndex();
            int blur = PersonSettings.getInstance().getBlurRadius();
            if (bgIndex == 0) {
                return;
            } else if (bgIndex == 5) {
                String uriString = PersonSettings.getInstance().getCustomBgUri();
                Log.i("dev---", "loadBitmap:  uri : " + uriString);
                if (uriString == null) {
                    if(loader!=null) loader.loadById(background, BackgroundRes.bgIds[0], blur);
                } else {
                    if(loader!=null) loader.loadUri(background, Uri.parse(uriString), blur);
                }

            }else if(bgIndex == 4){
                int resId = PersonSettings.getInstance().getSolidColor();
                // For index 4, the stored solid-color choice indexes coverIds rather than bgIds.
                if (loader!=null)   loader.loadById(background, BackgroundRes.coverIds[resId],blur);
            } else {
                // Any other index reaching here is used directly in bgIds, so it must be within
                // that five-entry array.
                if (loader!=null)   loader.loadById(background, BackgroundRes.bgIds[bgIndex], blur);
            }
        }
    }

    public static void notifyBlur(Context context, ImageView background, Song song, int newIndex) {
        // Acts only for the default background; every other choice is loaded by applyBackground
        // instead.
        if (BackgroundManager.isDefaultBackground()) {
            BlurBitmapFactory.notifyBackgroundChang(context, background,song, newIndex);
        }
    }

    public static boolean isDefaultBackground() {
        return PersonSettings.getInstance().getBgIndex() == 0;
    }
}
