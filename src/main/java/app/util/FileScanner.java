/*
 * Lists one folder's contents as ScanFile entries and prunes nested paths from a chosen set.
 * scanDirectory returns a one-entry map from a key to the list to show. The special root key
 * yields every storage volume from SDCardPathUtil under a localized label. Any other path yields
 * its DirFilter-accepted children, sorted by the saved folder sort and flagged when
 * ScanFileManager already holds them. removeSubPaths reduces a selection so that no path lies
 * inside another.
 */
package app.util;

import android.util.ArrayMap;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.entity.ScanFile;
import com.telrizo.music.util.DirFilter;
import com.telrizo.music.util.SDCardPathUtil;
import com.telrizo.music.util.SortFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.scan.manager.ScanFileManager;

public class FileScanner {
    private static final String SPLIT = "##";

    public static ArrayMap<String, List<ScanFile>> scanDirectory(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        ArrayMap<String, List<ScanFile>> mScanFiles = new ArrayMap<>(1);
        // Only this exact key, compared case-insensitively, reads storage volumes; a null result
        // from SDCardPathUtil falls through, and the key is then treated as an ordinary path.
        List<ScanFile> allStorageFiles = filePath.equalsIgnoreCase("com.telrizo.music.rootpath") ? SDCardPathUtil.getScanFiles(FiiOApplication.getAppContext()) : null;
        if (allStorageFiles != null) {
            mScanFiles.put(FiiOApplication.getAppContext().getString(R.string.file_dir_text), allStorageFiles);
            return mScanFiles;
        }
        File root = new File(filePath);
        if (!root.exists() || !root.isDirectory()) {
            return null;
        }

        // listFiles returns null when the directory cannot be read; both that and an empty listing
        // give a null result rather than an empty map.
        File[] files = root.listFiles(new DirFilter());
        if (files == null || files.length == 0) {
            return null;
        }
        int folderSort = SortSettings.getFolderSort(FiiOApplication.getAppContext());
        List<File> folderFiles = SortFileUtils.sortFileLists(Arrays.asList(files), folderSort);
        List<ScanFile> currentScanFiles = new ArrayList<>();
        for (File file : folderFiles) {
            ScanFile scanFile = new ScanFile(file);
            // Each entry's to-scan flag starts from whether ScanFileManager already holds it, so
            // earlier selections stay marked when the folder is listed again.
            boolean containFile = ScanFileManager.getInstance().containsFile(scanFile);
            scanFile.setToScan(containFile);
            currentScanFiles.add(scanFile);
        }
        mScanFiles.put(filePath, currentScanFiles);
        return mScanFiles;
    }

    /**
     * 去掉包含的子路径
     */
    public static String[] removeSubPaths(List<ScanFile> fileLists) {
        // Example: /a, /a/b and /c give /a and /c. Removed entries are first overwritten in place
        // with the SPLIT marker, and the survivors are then copied out in their original order.
        int fileListSize = fileLists.size();
        String[] paths = new String[fileListSize];
        for (int i = 0; i < fileListSize; i++) {
            paths[i] = fileLists.get(i).getFilePath();
        }
        for (int i = 0; i < paths.length; i++) {
            if (!SPLIT.equals(paths[i])) {
                for (int j = i + 1; j < paths.length; j++) {
                    // The containing path is kept: of /a and /a/b, /a/b is removed; /ab is a
                    // different folder and stays. Of two equal paths, the later one is kept.
                    String first = paths[i].endsWith(File.separator) ? paths[i] : paths[i] + File.separator;
                    String second = paths[j].endsWith(File.separator) ? paths[j] : paths[j] + File.separator;
                    if (first.startsWith(second)) {
                        paths[i] = SPLIT;
                    } else if (second.startsWith(first)) {
                        paths[j] = SPLIT;
                    }
                }
            }
        }
        List<String> pathList = new ArrayList<>();
        for (String path : paths) {
            if (!path.equals(SPLIT)) {
                pathList.add(path);
            }
        }
        int pathListSize = pathList.size();
        String[] paths2 = new String[pathListSize];
        for (int i = 0; i < pathListSize; i++) {
            paths2[i] = pathList.get(i);
        }
        return paths2;
    }
}
