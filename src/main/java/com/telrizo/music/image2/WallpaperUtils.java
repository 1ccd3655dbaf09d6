/*
 * Helpers around the app's wallpaper and default cover. cropUri chooses where a cropped picture is
 * saved, fileExists checks a file uri, and the two getDefault methods turn the stored cover
 * settings into a Bitmap or Drawable. Both getDefault methods first ask ModifyDefaultCoverUtils
 * for a picked cover and consult PersonSettings only when it returns null.
 */
package com.telrizo.music.image2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.image.BackgroundRes;
import com.telrizo.music.util.blur.ModifyDefaultCoverUtils;

import java.io.File;

public class WallpaperUtils {

    /**
     * Takes the last segment of the picked data's path, split first on ':' and then on '/',
     * prefixes it, and places the result in the app's external "Crop" folder.
     * "/document/primary:Pictures/a.jpg" gives prefix + "a.jpg", and "/external/images/media/42"
     * has no ':' and gives prefix + "42". When no name can be split out, a fixed fallback name is
     * appended. The same source name always maps to the same file.
     */
    public static Uri cropUri(Context context, Intent data, String prefix){
        String[] uriStrings = data.getData().getPath().split("\\:");
        String uriString;
        if (uriStrings!=null && uriStrings.length>1){
            if(uriStrings[uriStrings.length-1].contains("/")){
                String[] lastString = uriStrings[uriStrings.length-1].split("\\/");
                if (lastString!=null && lastString.length>1){
                    uriString = prefix + lastString[lastString.length-1];
                }else {
                    uriString = prefix + "defult";
                }
            }else {
                uriString = prefix + uriStrings[uriStrings.length-1];
            }
        }else {

            String[] lastString = data.getData().getPath().split("\\/");
            if (lastString!=null && lastString.length>1){
                uriString = prefix + lastString[lastString.length-1];
            }else {
                uriString = prefix + "defult";
            }
        }
        Environment.getExternalStorageDirectory();
        File cropImageFile = new File (context.getExternalFilesDir("Crop"),uriString);
        Uri fileUri = Uri.fromFile(cropImageFile);
        return fileUri;
    }

    public static boolean fileExists(Uri uri){
        // Only the uri's path is used, so the check is meaningful for file uris such as those from
        // cropUri.
        File file = new File(uri.getPath());
        return file.exists();
    }

    /**
     * The default cover picked in the settings, if any. Else cover index 5 decodes the stored custom
     * cover, falling back to defaultIds[0]; other indexes must be 0 to 4. The built-in resource is
     * decoded at full size without sampling.
     */
    public static Bitmap getDefaultBitmap(){
        int index = PersonSettings.getInstance().getCoverIndex();
        Bitmap bitmap = ModifyDefaultCoverUtils.getInstance().createBitmapForCoverBg(FiiOApplication.getAppContext().getResources());
        if (bitmap != null) {
            return bitmap;
        }
        if (index==5){
            String uri = PersonSettings.getInstance().getCustomCoverUri();
            bitmap = BackgroundManager.decodeOrDefault(FiiOApplication.getAppContext().getResources(), Uri.parse(uri));
        } else {
            bitmap = BitmapFactory.decodeResource(
                    FiiOApplication.getAppContext().getResources(), BackgroundRes.defaultIds[index]);
        }
        return bitmap;
    }

    /**
     * Same choice as getDefaultBitmap, returned as a Drawable. The built-in resource goes through
     * Resources.getDrawable, and for index 5 the decoded custom or fallback bitmap is wrapped in a
     * BitmapDrawable.
     */
    public static Drawable getDefaultDrawable(){
        int index = PersonSettings.getInstance().getCoverIndex();
        Drawable drawable = null;
        Bitmap picked = ModifyDefaultCoverUtils.getInstance().createBitmapForCoverBg(FiiOApplication.getAppContext().getResources());
        if (picked != null) {
            return new BitmapDrawable(FiiOApplication.getAppContext().getResources(), picked);
        }
        if (index==5){
            String uri = PersonSettings.getInstance().getCustomCoverUri();
            Bitmap bitmap = BackgroundManager.decodeOrDefault(FiiOApplication.getAppContext().getResources(),Uri.parse(uri));
            drawable = new BitmapDrawable(FiiOApplication.getAppContext().getResources(),bitmap);
        }else {
            drawable = FiiOApplication.getAppContext().getResources().getDrawable(
                    BackgroundRes.defaultIds[index]);
        }

        return drawable;
    }


}
