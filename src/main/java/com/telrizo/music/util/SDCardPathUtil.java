/*
 * Finds the storage volumes a device exposes and labels them for display as internal, TF card, OTG
 * or external, using string resources. Volume roots come from several sources: the shell mount
 * command's output, the app's per-volume external files directories, StorageManagerHack, and
 * hidden StorageManager and VolumeInfo methods reached by reflection. On fiio-branded devices,
 * fixed /mnt and /storage path patterns decide the labels. On other devices the label depends on
 * whether the path looks like emulated or internal storage. scandirs builds the ScanFile root list
 * that getRootParentPath turns into parent paths, while getScanFiles and getTabFileItems build
 * roots from StorageManagerHack volume paths instead.
 */
package com.telrizo.music.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.music.entity.ScanFile;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.product.DeviceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDCardPathUtil {
    private static final String TAG;

    static {
        // The tag is registered with LogUtil, flag true, when the class loads, so the LogUtil.i
        // call in scandirs uses a known key.
        TAG = SDCardPathUtil.class.getSimpleName();
        LogUtil.addLogKey(TAG,true);
    }

    /**
     * 判断路径是internal还是external
     */
    public static String JudgmentInternalOrExternal(String sPath, Context context) {
        // Matching is by substring, so a path anywhere under a root counts. For example,
        // /mnt/external_sd1/Music gives TFCard on a fiio device. On any other brand, every path
        // outside /storage/emulated/0 is labelled ExternalCard.
        if (getDeviceBrand().equalsIgnoreCase("fiio")) {
            if (sPath.contains("/mnt/internal_sd")) {
                return context.getResources().getString(R.string.InnerCard);
            } else if (sPath.contains("/mnt/external_sd1")) {
                return context.getResources().getString(R.string.TFCard);
            } else if (sPath.contains("/mnt/external_sd2")) {
                return context.getResources().getString(R.string.TFCard2);
            } else {
                return context.getString(R.string.ExternalCard);
            }
        } else {
            if (sPath.contains("/storage/emulated/0")) {
                return context.getString(R.string.InnerCard);
            }
            return context.getString(R.string.ExternalCard);
        }
    }

    public static List<StorageInfo> getAvaliableStorage(List<StorageInfo> infos) {
        // Keeps the input order and leaves the input list untouched. An entry survives only if its
        // path is an existing writable directory and StorageInfo.isMounted accepts it.
        List<StorageInfo> result = new ArrayList<>();
        for (StorageInfo info : infos) {
            File file = new File(info.path);
            //可用空间
            if (file.exists() && file.isDirectory() && file.canWrite() && info.isMounted()) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * 获取设备厂商
     */
    public static String getDeviceBrand() {
        // Callers compare this case-insensitively with "fiio" to choose which path scheme to use.
        return Build.BRAND;
    }

    /**
     * @return 显示文件夹的名字
     */
    public static String getDisplayName(File file, Context context) {
        // Returns only the last path segment, e.g. Music for /storage/emulated/0/Music.
        return file.getName();
    }

    //获取外置SD卡路径列表
    public static List<String[]> getExtSDCardPaths(final Context context) {
        // Each entry is a two-element array {absolute path, display label}. The primary external
        // storage comes first, and only when it is mounted, existing, a directory and writable.
        List<String[]> result = new ArrayList<String[]>();
        String status = Environment.getExternalStorageState();
        File sdcard = Environment.getExternalStorageDirectory();//获得外部存储路径

        if (status.equals(Environment.MEDIA_MOUNTED)//判断sdcard是否存在
                && sdcard.exists()
                && sdcard.isDirectory()
                && sdcard.canWrite()) {
            String[] strings = new String[2];
            strings[0] = sdcard.getAbsolutePath();
            strings[1] = context.getResources().getString(R.string.InnerCard);
            result.add(strings);
        }
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            // Each line of the mount output is split on single spaces, and the second field is
            // taken as the mount point.
            process = runtime.exec("mount");
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String lines = "";
            while ((lines = bufferedReader.readLine()) != null) {
                // A line passes if it mentions fat, fuse or storage and names none of secure,
                // asec, firmware, shell, obb, legacy or data. For example, a fuse line for
                // /storage/external_sd1 passes, while one for /mnt/secure/asec is dropped.
                if ((lines.contains("fat") || lines.contains("fuse") || lines.contains("storage"))
                        && !lines.contains("secure")
                        && !lines.contains("asec")
                        && !lines.contains("firmware")
                        && !lines.contains("shell")
                        && !lines.contains("obb")
                        && !lines.contains("legacy")
                        && !lines.contains("data")) {
                    String[] split = lines.split(" ");
                    if (1 < split.length) {
                        String mountPath = split[1];
                        File file = new File(mountPath);
                        Log.e("xyz", "mountPath=" + mountPath);
                        Log.i("xyz", "isDirectory=" + file.isDirectory());
                        Log.i("xyz", "canRead=" + file.canRead());
                        Log.i("xyz", "canWrite=" + file.canWrite());
                        // The mount point must contain a slash and no data or Data. It must also
                        // be a writable directory other than the primary storage, so that the
                        // primary entry added above is not listed twice.
                        if (mountPath.contains("/")
                                && !mountPath.contains("data") && !mountPath.contains("Data")) {
                            file = new File(mountPath);
                            if (file.exists()
                                    && file.isDirectory()
                                    && file.canWrite()
                                    && !mountPath.equals(sdcard.getAbsolutePath())) {
                                // Only the models checked here add mount-table entries. On any
                                // other model, the result holds at most the primary entry.
                                if (DevicesCheck.isX7()) {
                                    String[] strings = new String[2];
                                    strings[0] = mountPath;
                                    Log.e("xyz", "mountPath，strings[0]=" + mountPath);
                                    // On X7, external_sd becomes TFCard0, usb_storage becomes OTG,
                                    // and any other mount keeps its folder name.
                                    if (mountPath.endsWith("external_sd")) {
                                        strings[1] = context.getResources().getString(R.string.TFCard0);
                                    } else if (mountPath.endsWith("usb_storage")) {
                                        strings[1] = "OTG";
                                    } else {
                                        strings[1] = file.getName();
                                    }
                                    result.add(strings);
                                }else if (DevicesCheck.isX5III() || DevicesCheck.isX7II()) {
                                    String[] strings = new String[2];
                                    strings[0] = mountPath;
                                    Log.e("xyz", "mountPath，strings[0]=" + mountPath);
                                    // On X5III and X7II, external_sd1 becomes TFCard, usb_storage
                                    // becomes OTG, and every other mount becomes TFCard2.
                                    if (mountPath.endsWith("external_sd1")) {
                                        strings[1] = context.getResources().getString(R.string.TFCard);
                                    } else if (mountPath.endsWith("usb_storage")) {
                                        strings[1] = "OTG";
                                    } else {
                                        strings[1] = context.getResources().getString(R.string.TFCard2);
                                    }
                                    result.add(strings);
                                }
                            }
                        }
                    }
                }
            }
            return result;
        } catch (IOException e) {
            // If reading fails, the entries collected so far are still returned by the final
            // return below. In both cases the finally block destroys the mount process.
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    @TargetApi(19)
    public static String getExtSdCardFolder(final File file, Context context) {
        // Returns the first secondary volume root that is a string prefix of the file's canonical
        // path, e.g. /storage/sdcard1 for /storage/sdcard1/Music/a.flac. It returns null when
        // nothing matches or canonicalisation throws.
        String[] extSdPaths = getExtSdCardPaths(context);
        try {
            for (int i = 0; i < extSdPaths.length; i++) {
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    @TargetApi(19)
    public static String[] getExtSdCardPaths(final Context context) {
        List<String> paths = new ArrayList<String>();
        // getExternalFilesDirs gives one app files directory per volume. Null entries and the
        // primary directory, which equals getExternalFilesDir, are skipped, so only secondary
        // volumes remain.
        for (File file : context.getExternalFilesDirs("")) {
            if (file != null && !file.equals(context.getExternalFilesDir(""))) {
                // The volume root is the text before the last /Android/data. For example,
                // /storage/sdcard1/Android/data/pkg/files gives /storage/sdcard1, which is then
                // canonicalised when possible.
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w(TAG, "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    paths.add(path);
                }
            }
        }
        // When no secondary volume is found, the fixed /storage/sdcard1 is returned instead, so
        // the array is never empty.
        if (paths.isEmpty()) {
            paths.add("/storage/sdcard1");
        }
        return paths.toArray(new String[0]);
    }

    public static String getExternalCardPaht(List<ScanFile> scanFiles, Context context) {
        // Returns the parent of the first ScanFile whose name equals the ExternalCard label,
        // ignoring case, e.g. /storage for /storage/sdcard1. It returns an empty string when none
        // matches.
        String name = "";
        for (ScanFile scanFile : scanFiles) {
            if (scanFile.getFileName().equalsIgnoreCase(context.getString(R.string.ExternalCard))) {
                return new File(scanFile.getFilePath()).getParent();
            }
        }
        return name;
    }

    public static String getInterCardPath(List<ScanFile> scanFiles, Context context) {
        // Same lookup as the external variant, but for the InnerCard label, e.g. /storage/emulated
        // for /storage/emulated/0. It returns an empty string when none matches.
        String name = "";
        for (ScanFile scanFile : scanFiles) {
            if (scanFile.getFileName().equalsIgnoreCase(context.getString(R.string.InnerCard))) {
                return new File(scanFile.getFilePath()).getParent();
            }
        }
        return name;
    }

    /**
     * 拿到外置存储根目录文件夹
     */
    public static String[] getRootParentPath(Context context) {
        // A null from scandirs yields an empty array. Otherwise the parent of each root is
        // returned in scan order.
        ArrayList<ScanFile> roots = SDCardPathUtil.scandirs(context);//扫描外部卷列表
        if (roots == null) {
            return new String[0];
        }
        String[] parentPaths = new String[roots.size()];
        for (int i = 0; i < roots.size(); i++) {
            Log.i("zxy--", "root path : " + roots.get(i).getFilePath()+" getRootParentPath : parent"+new File(roots.get(i).getFilePath()).getParent());
            parentPaths[i] = new File(roots.get(i).getFilePath()).getParent();
        }
        return parentPaths;
    }

    public static String getSDCardName(File file, Context context) {
        // A null file or an empty path yields an empty string rather than a label.
        if (file == null) {
            return "";
        }
        String path = file.getAbsolutePath();
        if (path == null || path.isEmpty()) {
            return "";
        }
        // The fiio check here comes from DeviceManager, not from Build.BRAND as in
        // JudgmentInternalOrExternal. On fiio devices, any path matching none of the patterns is
        // labelled TFCard0.
        if (DeviceManager.getInstance().isFiioDevice()) {
            if (path.contains("/mnt/internal_sd")
                    || path.contains("/storage/emulated/0")
             ) {
                return context.getResources().getString(R.string.InnerCard);
            } else if (path.contains("/mnt/external_sd1")
                    || path.contains("/storage/external_sd1")
             ) {
                return context.getResources().getString(R.string.TFCard);
            } else if (path.contains("/mnt/external_sd2")
                    || path.contains("/storage/external_sd2")) {
                return context.getResources().getString(R.string.TFCard2);
            } else {
                return context.getResources().getString(R.string.TFCard0);
            }
        }
        // For non-fiio devices, any path containing emulated or internal counts as inner storage,
        // e.g. /storage/emulated/0. Everything else is ExternalCard.
        if (path.contains("emulated") || path.contains("internal")) {
            return context.getResources().getString(R.string.InnerCard);
        }
        return context.getResources().getString(R.string.ExternalCard);

    }

    //获取存储卡路径
    public static String[] getSDCardPaths(Context context) {
        String[] mountPaths = null;
        // A null from StorageManagerHack is turned into an empty array, so callers of this method
        // never receive null.
        mountPaths = StorageManagerHack.getVolumePaths(context);
        if (mountPaths == null) {
            mountPaths = new String[0];
        }
        return mountPaths;
    }

    public static ArrayList<ScanFile> getScanFiles(Context context) {
        // Unlike getSDCardPaths, this returns null when no volume paths are available. Missing or
        // unreadable volumes are skipped, and each entry starts with toScan false.
        String[] mountPaths = StorageManagerHack.getVolumePaths(context);
        if (mountPaths == null) {
            return null;
        }
        ArrayList<ScanFile> scanFiles = new ArrayList<>();
        for (String mountPath : mountPaths) {
            File file = new File(mountPath);
            if (file.exists() && file.canRead()) {
                ScanFile scanFile = new ScanFile();
                scanFile.setFilePath(file.getAbsolutePath());
                scanFile.setFileName(getSDCardName(file, context));
                scanFile.setToScan(false);
                scanFiles.add(scanFile);
            }
        }
        return scanFiles;
    }

    public static List<TabFileItem> getTabFileItems(Context context) {
        List<TabFileItem> tabFileItems = new ArrayList<>();
        // Each readable volume becomes a root directory item that is unchecked, not cue, not SACD,
        // with track -1. It returns null rather than an empty list when StorageManagerHack gives
        // no paths.
        String[] mountPaths = StorageManagerHack.getVolumePaths(context);
        if (mountPaths == null) {
            return null;
        }
        for (String mountPath : mountPaths) {
            File file = new File(mountPath);
            if (file.exists() && file.canRead()) {
                TabFileItem tabFileItem=new TabFileItem();
                tabFileItem.setDir(true);
                tabFileItem.setChecked(false);
                tabFileItem.setCue(false);
                tabFileItem.setSacd(false);
                tabFileItem.setRoot(true);
                tabFileItem.setTrack(-1);
                tabFileItem.setFilePath(file.getAbsolutePath());
                tabFileItem.setFileName(getSDCardName(file, context));
                tabFileItems.add(tabFileItem);
            }
        }
        return tabFileItems;
    }

    /**
     * 是否是外部文件
     */
    public static boolean isExternalFile(File file, Context context, Map<String, String> sdPaht) {
        // A null map gives false. Otherwise the file counts as external when its absolute path
        // contains any map value as a substring; with the map from sdPaht, those values are
        // filesystem UUIDs.
        if (sdPaht == null) {
            return false;
        }
        Collection<String> values = sdPaht.values();
        // 判断路径是否为外置sd卡路径
        boolean isSdCard = false;
        for (String s : values) {
            if (file.getAbsolutePath().contains(s)) {
                isSdCard = true;
                break;
            }
        }
        return isSdCard;
    }


    /**
     * 列出所有的存储卡
     */
    public static List<StorageInfo> listAllStorage(Context context) {
        ArrayList<StorageInfo> storageInfos = new ArrayList<StorageInfo>();
        final StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            final Class[] paramClasses = {};
            // Uses the hidden getVolumeList by reflection, then reads getPath, getVolumeState,
            // getUuid and isRemovable for each volume. One catch covers the whole loop, so volumes
            // read before a failure are kept and later ones are lost.
            Method getVolumesListMethod = StorageManager.class.getMethod("getVolumeList", paramClasses);
            Object[] params = {};
            Object[] invokes = (Object[]) getVolumesListMethod.invoke(storageManager, params);
            if (invokes != null) {
                StorageInfo storage = null;
                for (int i = 0; i < invokes.length; i++) {
                    Object obj = invokes[i];
                    Method getPath = obj.getClass().getMethod("getPath", new Class[0]);
                    String path = (String) getPath.invoke(obj, new Object[0]);
                    storage = new StorageInfo(path);

                    Method getVolumeStateMethod = StorageManager.class.getMethod("getVolumeState", new Class[]{String.class});
                    String state = (String) getVolumeStateMethod.invoke(storageManager, storage.path);
                    storage.state = state;

                    Method uuidMethod = obj.getClass().getMethod("getUuid", new Class[0]);
                    String uuid = (String) uuidMethod.invoke(obj, new Object[0]);
                    storage.uuid = uuid;

                    Method isRemovableMethod = obj.getClass().getMethod("isRemovable", new Class[0]);
                    Boolean isRemoveable = (Boolean) isRemovableMethod.invoke(obj, new Object[0]);
                    storage.isRemoveable = isRemoveable;
                    storageInfos.add(storage);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Shrinks the list's capacity to its size before returning it.
        storageInfos.trimToSize();
        return storageInfos;
    }

    /**
     * 扫描内部和外部存储的根目录
     */
    public static ArrayList<ScanFile> scandirs(Context context) {
        // Fiio devices take roots from the mount table. Other devices use
        // getExternalFilesDirs(null) on SDK 21 and later, and StorageManagerHack volume paths on
        // older versions.
        String deviceBrand = getDeviceBrand();
        File[] files = null;
        if (deviceBrand.equalsIgnoreCase("fiio")) {
            List<String[]> list = getExtSDCardPaths(context);
            LogUtil.i(TAG,"scandirs()","");
            // On fiio devices an empty mount list gives null. When no directories are found at
            // all, the result is instead an empty list.
            if (list == null || list.isEmpty()) {
                return null;
            }
            List<String> paths = new ArrayList<String>();
            for (String[] strings : list) {
                if (strings != null && 0 < strings.length) {
                    paths.add(strings[0]);
                }
            }
            if (paths.isEmpty()) {
                return null;
            }
            files = new File[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                files[i] = new File(paths.get(i));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                files = context.getExternalFilesDirs(null);
            } else {
                String[] sdCardPaths = StorageManagerHack.getVolumePaths(context);
                if (sdCardPaths != null && 0 < sdCardPaths.length) {
                    files = new File[sdCardPaths.length];
                    for (int i = 0; i < sdCardPaths.length; i++) {
                        files[i] = new File(sdCardPaths[i]);
                    }
                }
            }
        }
        if (files == null || 0 >= files.length) {
            return new ArrayList<ScanFile>();
        }
        ArrayList<ScanFile> FolderPaths = new ArrayList<>();
        for (File f : files) {
            if (f == null) {
                continue;
            }
            ScanFile scanFile = new ScanFile();
            if (deviceBrand.equalsIgnoreCase("fiio")) {
                // The app-files suffix removed depends on the brand's package path. A path without
                // that suffix, such as a mount point from getExtSDCardPaths, is kept unchanged.
                scanFile.setFilePath(f.getAbsolutePath().replace("/Android/data/com.telrizo.musicalone/files", ""));
            } else {
                scanFile.setFilePath(f.getAbsolutePath().replace("/Android/data/com.telrizo.music/files", ""));
            }
            // The label is taken from the unstripped path, which still starts with the same volume
            // prefix the substring checks look for.
            String JudgeInternal = JudgmentInternalOrExternal(f.getPath(), context);
            scanFile.setFileName(JudgeInternal);
            scanFile.setToScan(false);
            FolderPaths.add(scanFile);
        }
        return FolderPaths;
    }

    public static Map<String, String> sdPaht(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // Reads the hidden getVolumes list and VolumeInfo members by reflection. Each volume's
            // path field is mapped to its getFsUuid value, and volumes whose UUID is null are
            // skipped.
            Class sm_clzz = Class.forName("android.os.storage.StorageManager");
            List<Object> volume_infos = (List<Object>) sm_clzz.getMethod("getVolumes").invoke(sm);
            Class vi_clzz = Class.forName("android.os.storage.VolumeInfo");
            // The fsType, fsLabel and internalPath lookups only confirm that these fields exist.
            // If any is missing, NoSuchFieldException is caught and the method returns null.
            vi_clzz.getDeclaredField("fsType");
            vi_clzz.getDeclaredField("fsLabel");
            Field id = vi_clzz.getDeclaredField("path");
            vi_clzz.getDeclaredField("internalPath");
            Method getVolumePath = vi_clzz.getMethod("getFsUuid");
            if (volume_infos != null) {
                Map<String, String> mountedSdCardPaths = new HashMap<>();
                for (Object volume_info : volume_infos) {
                    String label =(String) getVolumePath.invoke(volume_info);
                    if (label != null) {
                        mountedSdCardPaths.put((String) id.get(volume_info), label);
                    }
                }
                // An empty map is returned as null. isExternalFile treats a null map as false for
                // every file.
                if (mountedSdCardPaths.size() != 0) {
                    return mountedSdCardPaths;
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }
}
