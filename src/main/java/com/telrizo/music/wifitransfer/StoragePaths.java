/*
 * Supplies the default receive folder, WifiTransfer under external storage, and the folder saved
 * as "keep_path" in the "wifi_keep_path" preference store, which falls back to that default.
 */
package com.telrizo.music.wifitransfer;

import android.os.Environment;

import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.io.File;

public class StoragePaths {
    public final static String defaultPath = Environment.getExternalStorageDirectory() + File.separator + "WifiTransfer";
    public final  static File defaultDir = new File(Environment.getExternalStorageDirectory() + File.separator + "WifiTransfer");


    /**
     * Read once when the class is initialised, so a path saved later by KeepPathDialog does not
     * show up here.
     */
    public static File keepDir = new File(PreferenceStore.getInstance("wifi_keep_path").getString("keep_path", defaultDir.getAbsolutePath()));

    /**
     * Re-reads the preference on every call, so it returns the most recently saved path.
     */
    public static File getKeepDir() {
        File dir;
        String path = PreferenceStore.getInstance("wifi_keep_path").getString("keep_path", defaultDir.getAbsolutePath());
        dir = new File(path);
        return dir;
    }
}
