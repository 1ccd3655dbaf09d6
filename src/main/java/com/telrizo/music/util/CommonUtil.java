/*
 * Static helpers for a music player. They turn short text into digit codes, trim paths and file
 * names, parse numbers with defaults, and format durations and file sizes. They also append bytes
 * to files, find a cover image beside a song file, pick quality badge drawables, and read device
 * mode settings and manifest metadata. The methods keep no state apart from the public
 * changeboolean flag, which setIsChangeStyle sets. getExternalCover uses clearFileName,
 * clearSuffix and clearDirectory to get the directory and base name it probes.
 */
package com.telrizo.music.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.telrizo.music.R;
import com.telrizo.music.db.bean.Song;
import com.telrizo.product.DeviceManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

    private static final String CUE_DOWNLOAD_TAG = "_";
    private static final String ISO_DOWNLOAD_TAG = "_";

    public static final String TAG = "CommonUtil";
    /**
     * Written only by setIsChangeStyle; nothing in this class reads it.
     */
    public static boolean changeboolean;
    /**
     * Encodes the first three characters as decimal char codes and pads each missing character
     * with "000". For example, "AB" gives 'A'=65 → "065", 'B'=66 → "066", then "000", so the
     * result is "065066000". Any text past the third character is cut off first. A null argument
     * throws from str.length().
     */
    public static String ThreeStringToAscii(String str){
        if (str.length() > 3) {
            str = str.substring(0, 3);
        }
        char[] cc = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0;i<3;i++){
            if (i < cc.length){
                char c = cc[i];
                // Two-digit codes get one leading zero to fill three places. Codes of 100 and up
                // are appended as they are.
                if (c < 100 && c >= 0) {
                    sb.append("0" + (int)c);
                } else {
                    sb.append((int)c);
                }
            }else {
                sb.append("000");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the leading run of digits, at most four of them, and stops at the first non-digit.
     * For example, "2019abc" → "2019", "12a34" → "12", "abc" → "". Character.isDigit also accepts
     * non-ASCII Unicode digits.
     */
    public static String ThreeStringToAscii2(String str){
        char[] cc = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        int i = 1;
        for (char c:cc){
            if (i <= 4 && Character.isDigit(c)) {
                sb.append(c);
            }else {
                break;
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Drops the first character, because the loop starts at index 1, and turns each '/' into '_'.
     * For example, "/Music/a.flac" → "Music_a.flac". An empty or one-character string gives "".
     */
    public static String adaptNameToImageFilePath(String str) {
        String result = "";
        for (int i = 1; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '/') {
                c = '_';
            }
            result += c;
        }
        return result;
    }

    /**
     * 判断输入的String是否有内容
     *
     * @param string String
     * @return boolean
     */
    public static boolean isEmptyString(String string) {
        // Null and whitespace-only strings both count as empty; trim strips every char up to ' '.
        if (string == null) {
            return true;
        } else if (string.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断path是否真的存在
     */
    public static boolean checkExist(String path) {
        // Any string starting with "http" is treated as present without a check. A null path makes
        // new File throw, and the catch turns that into false. Directories give false because
        // isFile is required.
        if (path != null && path.startsWith("http")) {
            return true;
        }
        try {
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * 功能：清楚文件名后缀
     */
    public static String clearSuffix(String name) {

        // Cuts from the last dot onward, so "a.b.flac" → "a.b". A name with no dot comes back
        // unchanged. A dot in a directory name also counts when a path is passed: "/x.y/song" →
        // "/x".
        if (name == null) {
            return null;
        }
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex != -1) {
            name = name.substring(0, dotIndex);
        }
        return name;
    }

    public static String clearFileName(String path) {
        // Keeps everything up to and including the last separator, so "/sdcard/Music/a.flac" →
        // "/sdcard/Music/". The trailing separator is what lets getExternalCover append
        // "front.jpg" directly. With no separator, the input is returned as it is.
        int pointIndex = path.lastIndexOf(File.separator);
        if (pointIndex != -1) {
            path = path.substring(0, pointIndex + 1);
        }
        return path;
    }

    public static String clearLastDir(String path) {
        // Unlike clearFileName, this also drops the final "/", so "/a/b/c" → "/a/b".
        int pointIndex = path.lastIndexOf("/");
        if (pointIndex != -1) {
            path = path.substring(0, pointIndex);
        }
        return path;
    }

    /**
     * Gives the base name without extension: "/a/b/song.flac" → "song". If there is no separator,
     * clearSuffix is skipped and "song.flac" stays "song.flac", which is why getExternalCover
     * calls clearSuffix again on this result.
     */
    public static String clearDirectory(String path) {
        int pointIndex = path.lastIndexOf(File.separator);
        if (pointIndex != -1) {
            path = path.substring(pointIndex + 1, path.length());
            path = clearSuffix(path);
        }
        return path;
    }

    /**
     * Returns def for null or blank input. Otherwise it tries an int parse, then a double parse
     * truncated toward zero, so "7.8" → 7 and "-7.8" → -7. Double.valueOf tolerates surrounding
     * spaces and Integer.valueOf does not, so " 5" reaches the second parse and gives 5.
     * Out-of-range values saturate: "3000000000" → 2147483647. Text that is not a number gives
     * def.
     */
    public static final int convertToInt(Object obj, int def) {
        if (obj == null || "".equals(obj.toString().trim())) {
            return def;
        }
        try {
            return Integer.valueOf(obj.toString());
        } catch (Exception ex) {
            try {
                return Double.valueOf(obj.toString()).intValue();
            } catch (Exception ex2) {
                return def;
            }
        }
    }

    /**
     * Same two-step parse as convertToInt but into a long. The int default is widened to long on
     * return.
     */
    public static final long convertToLong(Object obj, int def) {
        if (obj == null || "".equals(obj.toString().trim())) {
            return def;
        }
        try {
            // The fallback goes through Double.longValue, so "3.9" gives 3.
            return Long.valueOf(obj.toString());
        } catch (Exception ex) {
            try {
                return Double.valueOf(obj.toString()).longValue();
            } catch (Exception ex2) {
                return def;
            }
        }
    }

    /**
     * 根据Dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isExistSdCard() {
        boolean flag = false;
        // Only the MEDIA_MOUNTED state counts as present; a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
    /**
     * Builds a new array one shorter, with the element at index removed; the input array is left
     * as it was. The component type comes from the runtime class, so a String[] stays a String[].
     * For example, {x,y,z} with index 1 copies x, then one element from position 2, giving {x,z}.
     * Any index on an empty array throws.
     */
    public static <T> T[] remove(T[] a, int index) {
        int length = Array.getLength(a);
        if (index < 0 || index >= length)
            throw new IndexOutOfBoundsException("Index: " + index
                    + ", Length: " + length);
        Class<?> arrayType = a.getClass().getComponentType();
        Object result = Array.newInstance(arrayType, length - 1);
        System.arraycopy(a, 0, result, 0, index);
        // When index is the last slot, nothing follows it, so the second copy is skipped.
        if (index < length - 1)
            System.arraycopy(a, index + 1, result, index, length - index
                    - 1);
        return (T[]) result;
    }

    /**
     * Filename is resolved against the external storage root, and the bytes are appended to any
     * existing content. A length of 0 writes the whole array; any other value writes its first
     * length bytes. Failures are only printed, and the caller gets no signal.
     */
    public static void createFileWithByte(String Filename, byte[] byteArray, int length){

        OutputStream output = null;
        BufferedOutputStream buffer = null;
        File fp = new File(Environment.getExternalStorageDirectory(), Filename);
        Log.i(TAG, "createFileWithByte: filepath = " + fp.getAbsolutePath());
        try{
            // createNewFile does nothing if the file already exists; the append stream keeps the
            // old bytes.
            fp.createNewFile();
            output = new FileOutputStream(fp,true);
            buffer = new BufferedOutputStream(output);
            if (length == 0) {
                buffer.write(byteArray);
            }else {
                buffer.write(byteArray,0,length);
            }
            buffer.flush();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (output != null){
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (buffer != null){
                try {
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same append-and-flush sequence as createFileWithByte, but Filename is used as given and the
     * whole array is always written. The stream creates a missing file, but a missing parent
     * directory ends in a caught, printed exception.
     */
    public static void createFileWithBytesAndAbsolutePath(String Filename, byte[] byteArray){
        OutputStream output = null;
        BufferedOutputStream buffer = null;
        File fp = new File(Filename);
        Log.i(TAG, "createFileWithByte: filepath = " + fp.getAbsolutePath());
        try{
            output = new FileOutputStream(fp,true);
            buffer = new BufferedOutputStream(output);
            buffer.write(byteArray);
            buffer.flush();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (output != null){
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (buffer != null){
                try {
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isFilePathConnected(String filePath){
        return false;
    }

    /**
     * 重置Toast内容
     */
    public static Toast showMessage(Toast mToast, Context context, String message){
        // Reuses one Toast so that repeated calls replace its text instead of queueing new toasts.
        // The caller must keep the returned instance and pass it back next time. When mToast is
        // non-null, context is not used.
        if (mToast == null){
            mToast = Toast.makeText(context,message,Toast.LENGTH_SHORT);
        }else {
            mToast.setText(message);
        }
        mToast.show();
        return mToast;
    }

    /**
     * 根据音频/视频文件获取对应的外置图片路径(SACD CUE专辑封面)
     */
    public static String getExternalCover(Song song) {
        // Returns null for a null song, an empty path, a DLNA song or a path without a dot.
        // Otherwise it tries per-song images first, then SACD or CUE per-track images, then
        // folder-wide cover names. The first existing file in each chain wins.
        String externalCoverPath = null;
        if (song != null && song.getSong_file_path() != null && !song.getSong_file_path().isEmpty()){
            if (!song.isDlna() && song.getSong_file_path().contains(".")){
                // songDir ends with a separator, so the concatenations below with another
                // File.separator give a doubled separator. java.io.File collapses that when it
                // builds the path.
                String songDir = CommonUtil.clearFileName(song.getSong_file_path());
                String song_file_path = song.getSong_file_path();
                // Uses the stored file name without its extension, or derives it from the path.
                // For example, "/M/Album/01 Intro.flac" with no stored name → "01 Intro".
                String song_file_name = song.getSong_file_name() != null ? CommonUtil.clearSuffix(song.getSong_file_name()) :
                                        CommonUtil.clearSuffix(CommonUtil.clearDirectory(song_file_path));
                // When the song name is null, all per-song and per-track lookups are skipped and
                // only the folder-wide names below are tried.
                String prefixStr = song.getSong_name() != null ? song.getSong_name() : null;
                if (prefixStr != null){
                    // The first candidate keeps the stored name's extension, for example "01
                    // Intro.flac.jpg". Later candidates use the song name, then the bare file
                    // name, each as jpg, png, then bmp.
                    if (song.getSong_file_name() != null && new File(songDir + File.separator + song.getSong_file_name() + ".jpg").exists()){
                        externalCoverPath = songDir + File.separator + song.getSong_file_name() + ".jpg";
                    }else if (new File(songDir + File.separator + prefixStr + ".jpg").exists()){
                        externalCoverPath = songDir + File.separator + prefixStr + ".jpg";
                    } else if (new File(songDir + File.separator + prefixStr + ".png").exists()) {
                        externalCoverPath = songDir + File.separator + prefixStr + ".png";
                    } else if (new File(songDir + File.separator + prefixStr + ".bmp").exists()) {
                        externalCoverPath = songDir + File.separator + prefixStr + ".bmp";
                    } else if (new File(songDir + File.separator + song_file_name + ".jpg").exists()){
                        externalCoverPath = songDir + File.separator + song_file_name + ".jpg";
                    } else if (new File(songDir + File.separator + song_file_name + ".png").exists()) {
                        externalCoverPath = songDir + File.separator + song_file_name + ".png";
                    } else if (new File(songDir + File.separator + song_file_name + ".bmp").exists()) {
                        externalCoverPath = songDir + File.separator + song_file_name + ".bmp";
                    }
                    //尝试根据common规则查找sacd或cue封面
                    if (song.getIs_sacd()){
                        // These per-track checks run after the chain above, so a match here
                        // replaces any earlier match. For example, song name "Album" with track
                        // value 3 looks for "Album_3.jpg". Only jpg is tried.
                        if (new File(songDir + File.separator + prefixStr + "_" + song.getSong_track() + ".jpg").exists()){
                            externalCoverPath = songDir + File.separator + prefixStr + "_" + song.getSong_track() + ".jpg";
                        } else if (new File(songDir + File.separator + song_file_name + "_" + song.getSong_track() + ".jpg").exists()) {
                            externalCoverPath = songDir + File.separator + song_file_name + "_" + song.getSong_track() + ".jpg";
                        }
                    }else if (song.getIs_cue()){
                        // CUE tracks use the same two per-track names as SACD tracks. A song
                        // flagged SACD never reaches this branch.
                        if (new File(songDir + File.separator + prefixStr + "_" + song.getSong_track() + ".jpg").exists()){
                            externalCoverPath = songDir + File.separator + prefixStr + "_" + song.getSong_track() + ".jpg";
                        } else if (new File(songDir + File.separator + song_file_name + "_" + song.getSong_track() + ".jpg").exists()) {
                            externalCoverPath = songDir + File.separator + song_file_name + "_" + song.getSong_track() + ".jpg";
                        }
                    }
                }
                //如果sacd或cue封面没找到,尝试在当前目录下查找常规专辑封面
                if (externalCoverPath == null){
                    // Folder-wide fallback order is front, then cover, then folder. Each is tried
                    // as jpg, png, then bmp, and in lower, capitalised and upper case. No
                    // separator is inserted because songDir already ends in one.
                    if (new File(songDir + "front.jpg").exists()) {
                        externalCoverPath = songDir + "front.jpg";
                    } else if (new File(songDir + "Front.jpg").exists()) {
                        externalCoverPath = songDir + "Front.jpg";
                    } else if (new File(songDir + "FRONT.jpg").exists()) {
                        externalCoverPath = songDir + "FRONT.jpg";
                    } else if (new File(songDir + "front.png").exists()) {
                        externalCoverPath = songDir + "front.png";
                    } else if (new File(songDir + "Front.png").exists()) {
                        externalCoverPath = songDir + "Front.png";
                    } else if (new File(songDir + "FRONT.png").exists()) {
                        externalCoverPath = songDir + "FRONT.png";
                    } else if (new File(songDir + "front.bmp").exists()) {
                        externalCoverPath = songDir + "front.bmp";
                    } else if (new File(songDir + "Front.bmp").exists()) {
                        externalCoverPath = songDir + "Front.bmp";
                    } else if (new File(songDir + "FRONT.bmp").exists()) {
                        externalCoverPath = songDir + "FRONT.bmp";
                    } else if (new File(songDir + "cover.jpg").exists()) {
                        externalCoverPath = songDir + "cover.jpg";
                    } else if (new File(songDir + "Cover.jpg").exists()) {
                        externalCoverPath = songDir + "Cover.jpg";
                    } else if (new File(songDir + "COVER.jpg").exists()) {
                        externalCoverPath = songDir + "COVER.jpg";
                    } else if (new File(songDir + "cover.png").exists()) {
                        externalCoverPath = songDir + "cover.png";
                    } else if (new File(songDir + "Cover.png").exists()) {
                        externalCoverPath = songDir + "Cover.png";
                    } else if (new File(songDir + "COVER.png").exists()) {
                        externalCoverPath = songDir + "COVER.png";
                    } else if (new File(songDir + "cover.bmp").exists()) {
                        externalCoverPath = songDir + "cover.bmp";
                    } else if (new File(songDir + "Cover.bmp").exists()) {
                        externalCoverPath = songDir + "Cover.bmp";
                    } else if (new File(songDir + "COVER.bmp").exists()) {
                        externalCoverPath = songDir + "COVER.bmp";
                    } else if (new File(songDir + "folder.jpg").exists()) {
                        externalCoverPath = songDir + "folder.jpg";
                    } else if (new File(songDir + "Folder.jpg").exists()) {
                        externalCoverPath = songDir + "Folder.jpg";
                    } else if (new File(songDir + "FOLDER.jpg").exists()) {
                        externalCoverPath = songDir + "FOLDER.jpg";
                    } else if (new File(songDir + "folder.png").exists()) {
                        externalCoverPath = songDir + "folder.png";
                    } else if (new File(songDir + "Folder.png").exists()) {
                        externalCoverPath = songDir + "Folder.png";
                    } else if (new File(songDir + "FOLDER.png").exists()) {
                        externalCoverPath = songDir + "FOLDER.png";
                    } else if (new File(songDir + "folder.bmp").exists()) {
                        externalCoverPath = songDir + "folder.bmp";
                    } else if (new File(songDir + "Folder.bmp").exists()) {
                        externalCoverPath = songDir + "Folder.bmp";
                    } else if (new File(songDir + "FOLDER.bmp").exists()) {
                        externalCoverPath = songDir + "FOLDER.bmp";
                    }
                }
            }
        }
        return externalCoverPath;
    }

    public static String getFileNameFromDir(String dir) {
        // Returns the text after the last "/". So "/a/b/" → "", and a string with no slash comes
        // back unchanged.
        int pointIndex = dir.lastIndexOf("/");
        if (pointIndex != -1) {
            dir = dir.substring(pointIndex + 1, dir.length());
        }
        return dir;
    }

    public static String secFormatSecondTime(int sTime) {
        // Input is in seconds. Under an hour it gives mm:ss, so 754 → "12:34". Otherwise it gives
        // hh:mm:ss, so 3725 → hour 1, minute 2, second 5 → "01:02:05".
        if (sTime == 0) {
            return "00:00";
        } else {
            if (sTime < 3600) {
                int minute = sTime / 60 % 60;
                int second = sTime % 60;
                return ((minute > 9) ? minute : "0" + minute) + ":" + ((second > 9) ? second : "0" + second);
            } else {
                // The hour field is also reduced modulo 60, so 61 hours shows as "01".
                int hour = sTime / 3600 % 60;
                int minute = sTime / 60 % 60;
                int second = sTime % 60;
                return ((hour > 9) ? hour : "0" + hour) + ":" + ((minute > 9) ? minute : "0" + minute) + ":" + ((second > 9) ? second : "0" + second);
            }
        }
    }
    public static String secFormatSecondTimeForCountDown(int sTime) {
        // Always produces hh:mm:ss, even under an hour: 90 → "00:01:30".
        if (sTime == 0) {
            return "00:00:00";
        } else {
                int hour = sTime / 3600 % 60;
                int minute = sTime / 60 % 60;
                int second = sTime % 60;
                return ((hour > 9) ? hour : "0" + hour) + ":" + ((minute > 9) ? minute : "0" + minute) + ":" + ((second > 9) ? second : "0" + second);
        }
    }

    public static String formatSecondTime(int time) {
        // Takes milliseconds: the one-hour threshold is 3,600,000. The remainder under one second
        // is dropped, so 125,900 → 125 s → "02:05", and 999 → "00:00".
        if (time == 0) {
            return "00:00";
        }
        if (time < 3600000) {
            int itime = time / 1000;
            int minute = itime / 60 % 60;
            int second = itime % 60;
            return ((minute > 9) ? minute : "0" + minute) + ":" + ((second > 9) ? second : "0" + second);
        }
        int itime = time / 1000;
        int hour = itime / 3600 % 60;
        int minute = itime / 60 % 60;
        int second = itime % 60;
        return ((hour > 9) ? hour : "0" + hour) + ":" + ((minute > 9) ? minute : "0" + minute) + ":" + ((second > 9) ? second : "0" + second);
    }

    /**
     * 将"时:分"格式的倒计时转换为秒数
     */
    public static int formatCountDownTime(String time) {
        // Reads "hh:mm" into seconds: "01:30" → 3600 + 1800 = 5400. Any part after the second is
        // ignored. Null or empty input gives 0. Input without a colon throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException; both
        // reach the caller.
        int seconds = 0;
        if (time != null && !time.isEmpty()) {
            String[] parts = time.split(":");
            seconds = Integer.valueOf(parts[0]) * 3600 + Integer.valueOf(parts[1]) * 60;
        }
        return seconds;
    }

    public static String formatFileSize(long size) {
        // Each step uses integer division, so B and KB values are whole numbers. In the MB branch
        // the value is already whole megabytes: 5,242,880 bytes → 5120 KB → 5 → "5.0MB".
        if (size < 1024) {
            return String.valueOf(size) + "B";
        }
        size = size / 1024;
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        }
        size = size / 1024;
        if (size < 1024) {
            size = size * 100;
            return String.valueOf(size / 100) + "." + String.valueOf(size % 100) + "MB";
        }
        // Turns megabytes into hundredths of a gigabyte and zero-pads the fraction. For example,
        // 1100 MB → 110000 / 1024 = 107 → "1.07GB", and 1536 MB → 150 → "1.50GB".
        size = size * 100 / 1024;
        return String.valueOf(size / 100) + "." + ((size % 100 > 9) ? String.valueOf(size % 100) : "0" + size % 100) + "GB";
    }

    /**
     * 根据系统设置判断是否处于Android模式
     */

    public static boolean switchMode_Android(Context context) {
        // A value of 0 means Android mode. It stays 0, and the method returns true, when no series
        // check matches or the setting is missing. When the DevicesCheck test passes, only a
        // matching DeviceManager series reads the global "boot_mode" setting. Otherwise only the
        // other series reads the system "system_mode_value" setting. Any nonzero value returns
        // false.
        int value =0;
        if (DevicesCheck.isFiiODevices()){
            try {
                if (DeviceManager.getInstance().isX7Series()) {
                    value = Settings.Global.getInt(context.getContentResolver(),"boot_mode");
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }else {
        if (DeviceManager.getInstance().isM11Series()){
            try {
                value = Settings.System.getInt(context.getContentResolver(), "system_mode_value");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
        return value == 0;
    }

    public static void setIsChangeStyle(boolean b) {
        changeboolean = b;
    }

    /**
     * Uses reflection to find a declared getString(String) method on android.os.Build. It makes
     * that method accessible, creates a Build instance, invokes the method with key and casts the
     * result to String. Any throwable from this chain, checked or not, reaches the caller
     * unchanged.
     */
    public static String getSystemProperties(String key) {
        try {
            Class<?> ibm = Class.forName("android.os.Build");
            Method systemPrivateGet = ibm.getDeclaredMethod("getString", new Class[] {String.class});
            systemPrivateGet.setAccessible(true);
            Object instance = ibm.newInstance();
            Object result = systemPrivateGet.invoke(instance, new Object[] {key});
            String systemProperties = (String)result;
            return systemProperties;
        }catch (Throwable th){
            // sneakyThrow never returns; writing throw here only tells the compiler that this path
            // ends.
            throw CommonUtil.<RuntimeException>sneakyThrow(th);
        }
    }

    // 原样抛出异常(包括受检异常),不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // Generics are erased, so the cast to T does nothing at run time and the original
        // throwable is thrown. With T inferred as RuntimeException, callers need no throws clause
        // for checked exceptions.
        throw (T) th;
    }

    /**
     * get widget Quality
     */
    public static int getWidgetResourceQuality(Song currentSong) {
        // Returns -1 for a null song or a quality other than DSD, HR or SQ. A mimetype starting
        // with "MQA" replaces whatever badge the switch chose.
        int resource = -1;
        if (currentSong != null) {
            SongQuality.EnumSongQuality c_quality = SongQuality.getQuality(currentSong);
            switch (c_quality) {
                case Quality_DSD:
                    resource = R.drawable.widget_icon_dsd;
                    break;
                case Quality_HR:
                    resource = R.drawable.widget_icon_hr;
                    break;
                case Quality_SQ:
                    resource = R.drawable.widget_icon_sq;
                    break;
            }
            if (currentSong.getSong_mimetype() != null && currentSong.getSong_mimetype().startsWith("MQA")){
                resource = R.drawable.widget_icon_mqa;
            }
        }
        return resource;
    }

    /**
     * get main player Quality
     */
    public static int getMainPlayResourceQuality(Song currentSong) {
        // Uses the same three quality cases as the widget variant but has no MQA override, so MQA
        // songs get their plain quality badge or -1.
        int resource = -1;
        if (currentSong != null) {
            SongQuality.EnumSongQuality c_quality = SongQuality.getQuality(currentSong);
            switch (c_quality) {
                case Quality_DSD:
                    resource = R.drawable.img_dsd;
                    break;
                case Quality_HR:
                    resource = R.drawable.img_hr;
                    break;
                case Quality_SQ:
                    resource = R.drawable.img_sq;
                    break;
            }
        }
        return resource;
    }

    /**
     * get Quality
     */
    public static int getResourceQuality(Song currentSong){
        // Maps the same qualities to the same drawables as getMainPlayResourceQuality, plus an MQA
        // override using icon_mqa_normal. The different case order does not change the result.
        int resource = -1;
        if (currentSong != null) {
            SongQuality.EnumSongQuality c_quality = SongQuality.getQuality(currentSong);
            switch (c_quality) {
                case Quality_DSD:
                    resource = R.drawable.img_dsd;
                    break;
                case Quality_SQ:
                    resource = R.drawable.img_sq;
                    break;
                case Quality_HR:
                    resource = R.drawable.img_hr;
                    break;
            }
            if (currentSong.getSong_mimetype() != null && currentSong.getSong_mimetype().startsWith("MQA")){
                resource = R.drawable.icon_mqa_normal;
            }
        }
        return resource;
    }



    /**
     * Returns the text after the last dot, upper-cased with the default locale: "a.flac" → "FLAC".
     * A name with no dot comes back whole and not upper-cased, and null gives "".
     */
    public static String getSuffix(String filename) {
        if (filename == null) {
            return "";
        }
        int dotIndex = filename.lastIndexOf(46);
        if (dotIndex != -1) {
            filename = filename.substring(dotIndex + 1).toUpperCase();
        }
        return filename;
    }

    /**
     * Same extraction as getSuffix, but keeps the original case.
     */
    public static String getSuffixWithoutCase(String filename) {
        if (filename == null) {
            return "";
        }
        int dotIndex = filename.lastIndexOf(46);
        if (dotIndex != -1) {
            filename = filename.substring(dotIndex + 1);
        }
        return filename;
    }

    @SuppressLint("SimpleDateFormat")
    public static long getSystemCurrentTime() {
        // Produces a 14-digit local-time number whose numeric order follows time order within one
        // time zone. A new formatter is made on each call, so no SimpleDateFormat instance is
        // shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        return Long.parseLong(sdf.format(date));
    }

    public static String getMapKey(Context mContext, String meta) {
        String securityKey = "";
        try {
            // Reads a string from the application's manifest meta-data under the key meta. The
            // result is null when that key is absent, and "" when the package lookup fails.
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            //获取Application标签内的Key值
            securityKey = info.metaData.getString(meta);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return securityKey;
    }
}
