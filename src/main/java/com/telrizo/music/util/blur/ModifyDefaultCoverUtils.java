/*
 * Keeps one process-wide record of a user-picked cover image. AnalysisUriSavePath resolves a
 * picked image's Intent URI to a file path and stores it in the "modifyCover" preferences and in
 * memory; createBitmapForCoverBg decodes that path and restoreDefaultCover clears it.
 * getCurrentCover instead returns the background chosen in PersonSettings, either a custom URI or
 * a built-in resource. The singleton is built lazily by its holder class.
 */
package com.telrizo.music.util.blur;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.image.BackgroundRes;
import com.telrizo.music.image2.PersonSettings;

public class ModifyDefaultCoverUtils {
    public static final int PHONE_CROP = 233;
    /**
     * Read when the singleton is created; saves and clears keep it as stored.
     */
    private String currentCover = PreferenceStore.getInstance("modifyCover").getString("Cover", (String) null);
    private Drawable currentDrawable = null;
    public static final int RESULT_IMAGE = 100;

    /**
     * The JVM initializes INSTANCE once, thread-safely, the first time getInstance reaches this
     * class.
     */
    private static class InstanceHolder {
        private static final ModifyDefaultCoverUtils INSTANCE = new ModifyDefaultCoverUtils();

    }

    /**
     * Queries with selection str and returns the "_data" file-path column of the first row; it
     * returns null when the cursor is null or empty, and the cursor is always closed.
     */
    private static String getImagePath(Context context,Uri uri, String str) {
        Cursor cursor = context.getContentResolver().query(uri, null, str, null, null);
        String strValue = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()){
                    strValue = cursor.getString(cursor.getColumnIndex("_data"));
                }
            } finally {
                cursor.close();
            }
        }
        return strValue;
    }

    public static ModifyDefaultCoverUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void AnalysisUriSavePath(Context context ,Intent intent){
        String strValue = null;
        Uri uri = intent.getData();
        // Media provider document ids look like "image:42"; the part after the colon is used as
        // the MediaStore row id in external images.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                strValue = getImagePath(context,MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + documentId.split(":")[1]);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a number; a non-numeric id leaves the
                // path unresolved.
                try {
                    strValue = getImagePath(context,ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null);
                } catch (NumberFormatException e) {
                    strValue = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            strValue = getImagePath(context,uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            strValue = uri.getPath();
        }
        // Only a resolved path replaces the stored cover, so a pick that can't be resolved keeps
        // the previous one.
        if (strValue != null ) {
            PreferenceStore.getInstance("modifyCover").putString("Cover", strValue);
            currentCover = strValue;
        }
    }

    /**
     * The picked cover, shown for songs without one; null when none is picked (the theme's shows).
     */
    public Bitmap createBitmapForCoverBg(Resources res) {
        // decodeFile returns null if the stored file is missing or can't be decoded.
        if (this.currentCover != null) {
            return BitmapFactory.decodeFile(this.currentCover);
        }
        return null;
    }


    public Drawable getCurrentCover(Context context) {
        // Index 5 treats the path of the custom image URI as a file path; other indexes pick a
        // resource from BackgroundRes.defaultIds.
        int coverIndex = PersonSettings.getInstance().getCoverIndex();
        if (coverIndex == 5) {
            Drawable f = Drawable.createFromPath(Uri.parse(PersonSettings.getInstance().getCustomCoverUri()).getPath());
            return f;
        } else {
            return context.getResources().getDrawable(BackgroundRes.defaultIds[coverIndex]);
        }
    }

    public void restoreDefaultCover() {
        PreferenceStore c = PreferenceStore.getInstance("modifyCover");
        // Clears the stored path, and currentCover with it.
        c.clear();
        currentCover = null;
    }
}
