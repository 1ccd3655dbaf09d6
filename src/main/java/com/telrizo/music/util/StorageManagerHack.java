package com.telrizo.music.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Reaches StorageManager's hidden getVolumePaths by reflection.
 */
public class StorageManagerHack {
    private static final String TAG = StorageManagerHack.class.getSimpleName();

    /**
     * The mount paths of all storage volumes. When the system lists none, the primary external
     * storage stands alone (the callers skip a path that does not exist or cannot be read).
     */
    public static String[] getVolumePaths(Context context) {
        String[] paths = null;
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
            paths = (String[]) getVolumePaths.invoke(storageManager);
        } catch (Exception e) {
            Log.w(TAG, "getVolumePaths: " + e);
        }
        if (paths == null || paths.length == 0) {
            File primary = Environment.getExternalStorageDirectory();
            paths = new String[]{primary.getAbsolutePath()};
        }
        return paths;
    }
}
