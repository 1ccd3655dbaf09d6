/*
 * Builds the folder and track lists that a folder browser shows for one directory, and keeps a
 * small file cache and a flag on a lazily built singleton. Directory listings become TabFileItem
 * entries, and plain audio files are sorted first. Cue sheets and ISO images are then expanded
 * into per-track entries; these share the audio or image path and differ only by track number. The
 * cue step also drops the plain entry for each audio file a cue sheet references, so the same
 * audio is not listed both whole and per track. The static listing methods need no instance, while
 * isHavenSong and the cache methods run on the instance.
 */
package com.telrizo.music.util;

import android.content.Context;

import app.util.SortSettings;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.HideFileDbManager;
import com.telrizo.music.entity.Cue;
import com.telrizo.music.entity.Sacd;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.cueUtils.CueParser;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.LanreBex.audio.AudioFileFilter;

public class FoldersongUtils {
    public static final String TAG = "FoldersongUtils";

    private static final String CUE_SUFFIX = "cue";
    private static final String JPG_SUFFIX = "jpg";
    private static final String PNG_SUFFIX = "png";
    private static final String BMP_SUFFIX = "bmp";
    private static final String M3U_SUFFIX = "m3u";
    private static final String M3U8_SUFFIX = "m3u8";
    private static final String ISO_SUFFIX = "iso";

    List<File> data1FileLists = new ArrayList<File>();
    boolean folder;

    private HideFileDbManager hideFileDBManager = new HideFileDbManager();

    /**
     * Static, but only the constructor writes it, so it holds a value once any instance, such as
     * the singleton, has been built. isHavenSong compares it as one whole string against a dot
     * plus a file's extension.
     */
    private static String Cursuffixs;

    public FoldersongUtils() {
        Cursuffixs = MusicUtils.getCueSheetSuffixs();
    }

    private static class FoldersongHolder {
        /**
         * The holder class is loaded, and the instance built, only on the first getInstance call;
         * JVM class initialization makes this happen once even across threads.
         */
        private static final FoldersongUtils instance = new FoldersongUtils();
    }

    public static FoldersongUtils getInstance() {
        return FoldersongHolder.instance;
    }

    //获取下一层的所有子文件夹
    public static List<TabFileItem> getFileItem(File file) {
        // Returns one entry per child accepted by DirFilter, marked as a directory with track -1.
        // Nothing is sorted or checked against the hidden-file database, so the order is whatever
        // listFiles gives. A null, non-directory or unreadable file yields an empty list.
        List<TabFileItem> items = new ArrayList<>();
        if (file != null && file.isDirectory()) {
            File[] folderArray = file.listFiles(new DirFilter());
            if (folderArray != null) {
                for (File f : folderArray) {
                    TabFileItem item = new TabFileItem();
                    item.setFilePath(f.getAbsolutePath());
                    item.setFileName(f.getName());
                    item.setChecked(false);
                    item.setCue(false);
                    item.setSacd(false);
                    item.setTrack(-1);
                    item.setDir(true);
                    item.setRoot(false);
                    items.add(item);
                }
            }
        }
        return items;
    }

    //获取下一层的所有子文件夹以及歌曲
    public static List<TabFileItem> getTabFileItemsByTabFileItem(File item, int sortType, boolean noSubfolderChecked) {
        // Folders come first, unless noSubfolderChecked is set, and the audio files follow.
        // Folders use the Japanese sort when the app language is Japanese, but songs are always
        // sorted by sortType. Cue and ISO tracks are appended after the sorted songs in parse
        // order, so they are not sorted with them. Files with an m3u or m3u8 extension, if the
        // filter passes them, stay here as ordinary entries.
        HideFileDbManager hideFileDBManager = new HideFileDbManager();
        List<TabFileItem> folder = new ArrayList<TabFileItem>();
        List<TabFileItem> tabFileItems = new ArrayList<TabFileItem>();
        List<TabFileItem> tabFileItems2 = new ArrayList<TabFileItem>();
        List<File> cueFiles = new ArrayList<File>();
        List<File> sacdFiles = new ArrayList<>();

        if (item != null && item.isDirectory()) {
            // The listing can include cue sheets, ISO images and image files, which the loop below
            // sorts out by extension.
            File[] songArray = item.listFiles(new AudioFileFilter(false));
            if (!noSubfolderChecked) {
                //获取该目录下的子文件夹
                File[] folderArray = item.listFiles(new HiddenDirFilter());
                if (folderArray != null) {
                    for (File f : folderArray) {
                        // Entries for which existsByPath returns true are left out. Songs get
                        // the same check, and cue and ISO tracks get the matching
                        // existsByPathAndTrack check.
                        if (!hideFileDBManager.existsByPath(f.getPath())) {
                            TabFileItem fold = new TabFileItem();
                            fold.setFilePath(f.getAbsolutePath());
                            fold.setFileName(f.getName());
                            fold.setChecked(false);
                            fold.setCue(false);
                            fold.setSacd(false);
                            fold.setTrack(-1);
                            fold.setDir(true);
                            fold.setRoot(false);
                            folder.add(fold);
                        }
                    }
                    // The Japanese sort ignores sortType.
                    if (LanguageUtils.isJapanese(FiiOApplication.getAppContext())) {
                        folder = SortFileUtils.sortTabFileItemWithJapan(folder);
                    } else {
                        folder = SortFileUtils.sortTabFileItemLists(folder, sortType);
                    }
                }
            }
            if (songArray != null) {
                for (File f : songArray) {
                    String suffix = CommonUtil.getSuffix(f.getPath());
                    // Cue sheets and ISO images are held back to be expanded into tracks later and
                    // never become entries themselves; image files are dropped.
                    if (suffix.equalsIgnoreCase(CUE_SUFFIX)) {
                        cueFiles.add(f);
                        continue;
                    } else if (suffix.equalsIgnoreCase(PNG_SUFFIX) || suffix.equalsIgnoreCase(JPG_SUFFIX) || suffix.equalsIgnoreCase(BMP_SUFFIX)) {
                        continue;
                    } else if (suffix.equalsIgnoreCase(ISO_SUFFIX)) {
                        sacdFiles.add(f);
                        continue;
                    }
                    if (!(suffix.equalsIgnoreCase(CUE_SUFFIX) || suffix.equalsIgnoreCase(ISO_SUFFIX))) {
                        if (!hideFileDBManager.existsByPath(f.getPath())) {
                            TabFileItem tabFileItem = new TabFileItem();
                            tabFileItem.setFilePath(f.getAbsolutePath());
                            tabFileItem.setFileName(f.getName());
                            tabFileItem.setDir(false);
                            tabFileItem.setChecked(false);
                            tabFileItem.setRoot(false);
                            tabFileItem.setCue(false);
                            tabFileItem.setSacd(false);
                            tabFileItem.setTrack(-1);
                            tabFileItems2.add(tabFileItem);
                        }
                    }
                }
                // Sorting runs before the cue and ISO merge, so every per-track entry ends up
                // after every plain song.
                tabFileItems2 = SortFileUtils.sortTabFileItemLists(tabFileItems2, sortType);
                if (!cueFiles.isEmpty()) {
                    tabFileItems2 = handleCueFileIntoFileItem(tabFileItems2, cueFiles);
                }
                if (!sacdFiles.isEmpty()) {
                    tabFileItems2 = handleSacdFileIntoFileItem(tabFileItems2, sacdFiles);
                }
            }
            // When noSubfolderChecked is set, the folder list was never filled. Otherwise the
            // result is folders first, then files.
            if (noSubfolderChecked) {
                tabFileItems.addAll(tabFileItems2);
            } else {
                tabFileItems.addAll(folder);
                tabFileItems.addAll(tabFileItems2);
            }
        }
        return tabFileItems;
    }

    //获取下一层的歌曲
    public static List<TabFileItem> getTabFileItemsSongByTabFile(Context mContext, File item) {
        // Songs only, sorted by the saved folder sort. Unlike the method above, existsByPath and
        // existsByPathAndTrack filtering are not applied, and playlist files are dropped.
        List<TabFileItem> tabFileItems = new ArrayList<TabFileItem>();
        List<File> cueFiles = new ArrayList<File>();
        List<File> sacdFiles = new ArrayList<>();

        if (item != null && item.isDirectory()) {
            File[] songArray = item.listFiles(new AudioFileFilter(false));
            if (songArray != null) {
                for (File f : songArray) {
                    String suffix = CommonUtil.getSuffix(f.getPath());
                    // There is no continue here, so each cue sheet also becomes an ordinary entry.
                    // handleCueFileIntoFileItem removes it again after sorting.
                    if (suffix.equalsIgnoreCase(CUE_SUFFIX)) {
                        cueFiles.add(f);
                    }
                    if (suffix.equalsIgnoreCase(PNG_SUFFIX) || suffix.equalsIgnoreCase(JPG_SUFFIX) || suffix.equalsIgnoreCase(BMP_SUFFIX)) {
                        continue;
                    } else if (suffix.equalsIgnoreCase(ISO_SUFFIX)) {
                        sacdFiles.add(f);
                        continue;
                    }
                    TabFileItem tabFileItem = new TabFileItem();
                    tabFileItem.setFilePath(f.getAbsolutePath());
                    tabFileItem.setFileName(f.getName());
                    tabFileItem.setDir(false);
                    tabFileItem.setChecked(false);
                    tabFileItem.setRoot(false);
                    tabFileItem.setCue(false);
                    tabFileItem.setSacd(false);
                    tabFileItem.setTrack(-1);
                    if (!(suffix.equalsIgnoreCase(M3U_SUFFIX) || suffix.equalsIgnoreCase(M3U8_SUFFIX))) {
                        tabFileItems.add(tabFileItem);
                    }
                }
                // The sort order is the saved folder sort, read through the application context,
                // while the language check uses the passed context.
                int sortType = SortSettings.getFolderSort(FiiOApplication.getAppContext());
                if (LanguageUtils.isJapanese(mContext)) {
                    tabFileItems = SortFileUtils.sortTabFileItemWithJapan(tabFileItems);
                } else {
                    tabFileItems = SortFileUtils.sortTabFileItemLists(tabFileItems, sortType);
                }
                if (!cueFiles.isEmpty()) {
                    tabFileItems = handleCueFileIntoFileItem(tabFileItems, cueFiles, mContext);
                }
                if (!sacdFiles.isEmpty()) {
                    tabFileItems = handleSacdFileIntoFileItem(tabFileItems, sacdFiles, mContext);
                }
            }
        }
        return tabFileItems;
    }

    /**
     * Handles each cue sheet that opens: it collects the audio file names the sheet references and
     * builds one entry per track. Each entry takes the audio file as its path, the cue title as
     * its name and the parsed track number, and path-and-track pairs marked hidden are skipped.
     * Each referenced name then removes one matching plain entry, each cue file removes its own
     * entry, and the tracks are appended at the end. The passed list is changed in place and also
     * returned. A cue sheet that fails to open is skipped without notice.
     */
    private static List<TabFileItem> handleCueFileIntoFileItem(List<TabFileItem> tabFileItemList, List<File> cueFiles) {
        List<String> audioFileNameList = new ArrayList<>();
        List<TabFileItem> tabFileItemCueList = new ArrayList<>();
        CueParser cueParser = new CueParser(FiiOApplication.getAppContext());
        HideFileDbManager hideFileDBManager = new HideFileDbManager();
        for (File cueFile : cueFiles) {
            if (cueParser.open(cueFile)) {
                LinkedList<String> audioFileNames = cueParser.getAudioFileList();
                if (audioFileNames != null) {
                    audioFileNameList.addAll(audioFileNames);
                }
                for (Cue cue : cueParser.getCueList()) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric track
                    // string. Nothing catches it here or in the listing methods, so one such cue
                    // sheet ends the whole listing with that exception.
                    if (hideFileDBManager.existsByPathAndTrack(cue.getAudioFile(), Integer.parseInt(cue.getTrack()))) {
                        continue;
                    }
                    TabFileItem fileItem = new TabFileItem();
                    fileItem.setFilePath(cue.getAudioFile());
                    fileItem.setFileName(cue.getTitle());
                    fileItem.setDir(false);
                    fileItem.setChecked(false);
                    fileItem.setCue(true);
                    fileItem.setSacd(false);
                    fileItem.setTrack(Integer.parseInt(cue.getTrack()));
                    fileItem.setRoot(false);
                    tabFileItemCueList.add(fileItem);
                }
            }
        }
        for (String audioFileName : audioFileNameList) {
            TabFileItem fileItem = new TabFileItem();
            fileItem.setFilePath(audioFileName);
            // The probe has only its path set, so the removal depends on TabFileItem.equals
            // matching it against a full entry. Only the first match is removed per name, so a
            // name referenced twice removes two entries.
            int indexOf = tabFileItemList.indexOf(fileItem);
            if (indexOf < 0) {
                continue;
            }
            tabFileItemList.remove(indexOf);
        }

        //过滤掉多余的cue文件
        for (File cueFile : cueFiles) {
            TabFileItem fileItem = new TabFileItem();
            fileItem.setFilePath(cueFile.getPath());
            int indexOf = tabFileItemList.indexOf(fileItem);
            if (indexOf < 0) {
                continue;
            }
            tabFileItemList.remove(indexOf);
        }

        tabFileItemList.addAll(tabFileItemCueList);
        return tabFileItemList;
    }

    /**
     * Each ISO image that SacdManager opens becomes one entry per track, all carrying the image
     * path and told apart by track number; hidden path-and-track pairs are skipped. The image
     * never had a plain entry, so nothing is removed, and the tracks are appended unsorted.
     */
    private static List<TabFileItem> handleSacdFileIntoFileItem(List<TabFileItem> tabFileItemList, List<File> cueFiles) {
        List<TabFileItem> tabFileItemSacdList = new ArrayList<>();
        SacdManager sacdManager = new SacdManager(FiiOApplication.getAppContext());
        HideFileDbManager hideFileDBManager = new HideFileDbManager();
        for (File cueFile : cueFiles) {
            String filePath = cueFile.getPath();
            if (sacdManager.open(filePath)) {
                for (Sacd sacd : sacdManager.getSacdList()) {
                    if (hideFileDBManager.existsByPathAndTrack(cueFile.getPath(), sacd.getTrack())) {
                        continue;
                    }
                    TabFileItem fileItem = new TabFileItem();
                    fileItem.setFilePath(cueFile.getPath());
                    fileItem.setFileName(sacd.getTitle());
                    fileItem.setDir(false);
                    fileItem.setChecked(false);
                    fileItem.setCue(false);
                    fileItem.setSacd(true);
                    fileItem.setTrack(sacd.getTrack());
                    fileItem.setRoot(false);
                    tabFileItemSacdList.add(fileItem);
                }
            }
        }
        tabFileItemList.addAll(tabFileItemSacdList);
        return tabFileItemList;
    }

    /**
     * Works like the two-argument version, but takes the given context and applies no hidden-file
     * check.
     */
    private static List<TabFileItem> handleCueFileIntoFileItem(List<TabFileItem> tabFileItemList, List<File> cueFiles, Context mContext) {
        List<String> audioFileNameList = new ArrayList<>();
        List<TabFileItem> tabFileItemCueList = new ArrayList<>();
        CueParser cueParser = new CueParser(mContext);
        for (File cueFile : cueFiles) {
            if (cueParser.open(cueFile)) {
                LinkedList<String> audioFileNames = cueParser.getAudioFileList();
                if (audioFileNames != null) {
                    audioFileNameList.addAll(audioFileNames);
                }
                for (Cue cue : cueParser.getCueList()) {
                    TabFileItem fileItem = new TabFileItem();
                    fileItem.setFilePath(cue.getAudioFile());
                    fileItem.setFileName(cue.getTitle());
                    fileItem.setDir(false);
                    fileItem.setChecked(false);
                    fileItem.setCue(true);
                    fileItem.setSacd(false);
                    fileItem.setTrack(Integer.parseInt(cue.getTrack()));
                    fileItem.setRoot(false);
                    tabFileItemCueList.add(fileItem);
                }
            }
        }

        for (String audioFileName : audioFileNameList) {
            TabFileItem fileItem = new TabFileItem();
            fileItem.setFilePath(audioFileName);
            int indexOf = tabFileItemList.indexOf(fileItem);
            if (indexOf < 0) {
                continue;
            }
            tabFileItemList.remove(indexOf);
        }

        //过滤掉多余的cue文件
        for (File cueFile : cueFiles) {
            // getTabFileItemsSongByTabFile adds each cue sheet as an ordinary entry, so it is
            // looked up by path and removed here.
            TabFileItem fileItem = new TabFileItem();
            fileItem.setFilePath(cueFile.getPath());
            int indexOf = tabFileItemList.indexOf(fileItem);
            if (indexOf < 0) {
                continue;
            }
            tabFileItemList.remove(indexOf);
        }

        tabFileItemList.addAll(tabFileItemCueList);
        return tabFileItemList;
    }

    /**
     * Works like the two-argument ISO version, but builds a SacdManager per file from the given
     * context and skips the hidden-file check.
     */
    private static List<TabFileItem> handleSacdFileIntoFileItem(List<TabFileItem> tabFileItemList, List<File> cueFiles, Context mContext) {
        List<TabFileItem> tabFileItemSacdList = new ArrayList<>();
        for (File cueFile : cueFiles) {
            SacdManager sacdManager = new SacdManager(mContext);
            String filePath = cueFile.getPath();
            if (sacdManager.open(filePath)) {
                for (Sacd sacd : sacdManager.getSacdList()) {
                    TabFileItem fileItem = new TabFileItem();
                    fileItem.setFilePath(cueFile.getPath());
                    fileItem.setFileName(sacd.getTitle());
                    fileItem.setDir(false);
                    fileItem.setChecked(false);
                    fileItem.setCue(false);
                    fileItem.setSacd(true);
                    fileItem.setTrack(sacd.getTrack());
                    fileItem.setRoot(false);
                    tabFileItemSacdList.add(fileItem);
                }
            }
        }
        tabFileItemList.addAll(tabFileItemSacdList);
        return tabFileItemList;
    }

    /**
     * Keeps the first firstFolder "/"-separated segments and drops the trailing slash. For
     * example, "/storage/emulated/0/Music" splits into "", "storage", "emulated", "0", "Music",
     * and firstFolder 3 builds "/storage/emulated/", which returns "/storage/emulated".
     * firstFolder must be at least 1, or deleteCharAt(-1) throws. It must also not exceed the
     * segment count, or split[i] throws.
     */
    public String getRealFolder(String path, int firstFolder) {
        String[] split = path.split("/");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < firstFolder; i++) {
            buffer.append(split[i] + "/");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    public List<File> searchJustNextFolder(String path) {
        List<File> filesList = new ArrayList<>();
        //1.1 获取所有路径
        File f = new File(path);
        // Lists one level only, with children chosen by SearchNextFolderFilter. They are then
        // sorted with the Japanese sort or the saved folder sort, and a missing or unreadable path
        // gives an empty list.
        File[] listFiles = f.listFiles(new SearchNextFolderFilter());
        List<String> listFolder = new ArrayList<String>();
        if (listFiles != null) {
            for (File lf : listFiles) {
                listFolder.add(lf.getPath());
            }
            for (int i = 0; i < listFolder.size(); i++) {
                filesList.add(new File(listFolder.get(i)));
            }
            int sortType = SortSettings.getFolderSort(FiiOApplication.getAppContext());
            if (LanguageUtils.isJapanese(FiiOApplication.getAppContext())) {
                filesList = SortFileUtils.sortFileWithJapan(filesList);
            } else {
                filesList = SortFileUtils.sortFileLists(filesList, sortType);
            }
        }

        return filesList;
    }

    /**
     * Returns the cached list itself, so a caller's changes alter the cache.
     */
    public List<File> getPrestrainData1() {
        return data1FileLists;
    }

    /**
     * Appends rather than replaces, so calling it twice without clearData1 keeps both batches. A
     * null argument makes addAll throw NullPointerException.
     */
    public void keepPrestrainData1(List<File> data1FileLists) {
        this.data1FileLists.addAll(data1FileLists);
    }

    public boolean isZeroForData1() {
        if (data1FileLists == null) {
            return false;
        } else if (data1FileLists.size() == 0) {
            return true;
        }

        return false;
    }

    public void clearData1() {
        if (data1FileLists != null) {
            if (data1FileLists.size() > 0) {
                data1FileLists.clear();
            }
        }
    }

    public void setBooleanWhile(boolean flag) {
        this.folder = flag;
    }

    public boolean getBooleanWhile() {
        return this.folder;
    }

    // accepts directories that are not hidden (name not starting with ".")
    static class HiddenDirFilter implements FileFilter {

        public HiddenDirFilter() {
        }

        @Override
        public final boolean accept(File pathname) {
            if (pathname.isDirectory() && !pathname.getName().startsWith(".")) {
                return true;
            }
            return false;
        }
    }

    public boolean isHavenSong(String path) {
        boolean bl = false;
        //2 判断是否有歌
        //2.1 已得所有路径,
        File file_All_Paths = new File(path);
        // Only direct children are checked; subfolders are not searched.
        File[] listAllPaths = file_All_Paths.listFiles();
        if (listAllPaths != null) {
            if (listAllPaths.length > 0) {
                //所有文件
                for (File laps : listAllPaths) {
                    if (laps.isFile()) {
                        // A file counts if its dotted extension passes MusicUtils.MusicSuffixs or
                        // equals Cursuffixs. Cursuffixs has been assigned by the constructor,
                        // since this is an instance method.
                        if (MusicUtils.MusicSuffixs("." + MusicUtils.getSuffix(laps.getName())) || Cursuffixs.equals("." + MusicUtils.getSuffix(laps.getName()))) {
                            return true;
                        }
                    }
                }
            }
        }
        // bl is never changed, so reaching here returns false: the folder is empty, missing or
        // unreadable, or holds no matching file.
        return bl;
    }
}
