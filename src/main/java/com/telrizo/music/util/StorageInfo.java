/*
 * Holds the path, state, removable flag and uuid of one storage volume.
 */
package com.telrizo.music.util;

import android.os.Environment;

/**
 * One storage volume as SDCardPathUtil.listAllStorage reads it from StorageManager.
 */
public class StorageInfo {
    public String path;
    public String state;
    public boolean isRemoveable;
    public String uuid;

    public StorageInfo(String path) {
        this.path = path;
    }

    public boolean isMounted() {
        // Called on the constant, so a null state gives false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    public String toString() {
        return "StorageInfo{path=" + path + ", state=" + state + ", isRemoveable=" + isRemoveable + ", uuid=" + uuid + "}";
    }
}
