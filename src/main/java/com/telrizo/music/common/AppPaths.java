package com.telrizo.music.common;

import android.os.Environment;

/**
 * Where the update APK is downloaded: the shared Download folder of external storage.
 */
public class AppPaths {
    public static final String DOWNLOAD_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
}
