/*
 * Parses M3U playlists through a native library and hands each entry back as a name and a full
 * path. openFile passes the playlist path and its parent directory to the native open, which
 * reports how many entries it read. checkError then trims the count, and parentpath is kept for
 * resolving relative entries. getInfo fetches one entry by index through the native get. closeFile
 * calls the native close and resets count and parentpath, so the calls go openFile, then any
 * number of getInfo, then closeFile.
 */
package com.telrizo.music.utils;

import android.util.Log;

import com.telrizo.music.util.CommonUtil;
import com.telrizo.product.DeviceManager;

import java.io.File;

public class M3uHelper {

    private boolean isAbsolutePath = false;
    public int count = 0;

    private String parentpath = null;

    // 最后一条记录的路径或文件名为空时将其丢弃
    private void checkError(){
        // Only the final entry is examined and count drops by at most one, so an empty entry
        // earlier in the list stays counted; with count 0 there is nothing to fetch.
        if(count == 0)return;

        M3uModel info = get(count - 1, count);
        if(info.filePath == null || info.filePath.isEmpty()){
            count--;
            return;
        }
        if(info.fileName == null || info.fileName.isEmpty()){
            count--;
            return;
        }
    }

    public void closeFile()
    {
        Log.i(TAG, "close file ");
		close();
        // 清空数据
        count = 0;
        parentpath = null;
    }

    public String[] getInfo(int index)
    {
        M3uModel info = get(index, count);

        // Returns null when the entry or either of its fields is missing.
        if (info != null && info.fileName != null  &&  info.filePath != null) {
            // A path that begins with none of the listed storage roots is treated as relative and
            // prefixed with the playlist's directory: "a.mp3" with parentpath "/sdcard/Music"
            // becomes "/sdcard/Music/a.mp3", while "/sdcard/a.mp3" is kept as is.
            if(!info.filePath.startsWith(EXTERNAL_SD_1) && !info.filePath.startsWith(EXTERNAL_SD_2) && !info.filePath.startsWith(INTERNAL_1)
                && !info.filePath.startsWith(INTERNAL_2) && !info.filePath.startsWith(INTERNAL_3)
                && !info.filePath.startsWith(EXTERNAL_SD_1_1) && !info.filePath.startsWith(EXTERNAL_SD_1_2)
                && !info.filePath.startsWith(EXTERNAL_SD_2_1) && !info.filePath.startsWith(EXTERNAL_SD_2_2))
                info.filePath = parentpath + "/"+ info.filePath;

            Log.i(TAG, "getInfo: "+ info.fileName + "|"+info.filePath + "|");
            return new String[] { info.fileName, info.filePath};
        } else {
            return null;
        }
    }

    public boolean openFile(String fileName)
    {
        String path = null;
        File file;
        // Returns false when the name is null, the file does not exist, or no usable entries
        // remain after checkError; parentpath is set only on success. The name is trimmed before
        // being handed to native code, but the existence check and parent lookup use it untrimmed.
        if (fileName != null) {
            Log.i(TAG,"fileName is not null");
            if (CommonUtil.checkExist(fileName)) {
                Log.i(TAG,"file is exist");
                file = new File(fileName);
                path = file.getParent();
                count = open(fileName.trim().getBytes(), path.getBytes());
                checkError();
                Log.i(TAG,"count : "+count);
            } else {
                return false;
            }
        } else {
            return false;
        }

        if(count == 0) return false;

        parentpath = path;
        return true;
    }

    private static final String TAG = "M3uHelper";
    private static final boolean LOG = false; // debug日志开关
    private static final String EXTERNAL_SD_1 = "/mnt/external_sd/";
    private static final String EXTERNAL_SD_2 = "/storage/external_sd/";
    private static final String INTERNAL_1 = "/storage/emulated/0/";
    private static final String INTERNAL_2 = "/mnt/internal_sd/";
    private static final String INTERNAL_3 = "/sdcard/";
    private static final String EXTERNAL_SD_1_1 = "/mnt/external_sd1/";
    private static final String EXTERNAL_SD_1_2 = "/mnt/external_sd2/";
    private static final String EXTERNAL_SD_2_1 = "/storage/external_sd1/";
    private static final String EXTERNAL_SD_2_2 = "/storage/external_sd2/";
    /**
     * open receives the playlist path and its directory as bytes in the platform default charset
     * and returns the entry count; every get call in this class passes the current count along
     * with the index.
     */
    private native int open(byte[] fileName, byte[] path);

    private native M3uModel get(int index, int count);

    private native void close();

    static {
        // 加载m3u解析库
        if (DeviceManager.getInstance().isM15()) {
            // On devices where isM15 is true the library is loaded from an absolute path in the
            // app's files directory, elsewhere by name; this runs once at class initialisation,
            // before any native method can be called.
            System.load("/data/data/com.telrizo.music/files/libm3u.so");
        } else {
            System.loadLibrary("m3u");
        }

    }


}
