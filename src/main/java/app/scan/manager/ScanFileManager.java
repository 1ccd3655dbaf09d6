/*
 * Process-wide store shared by the scan model and presenter, created lazily under a lock. It holds
 * a stack of scan results, one per directory level visited, whose top is the result currently
 * shown. It also holds the list of files the user has selected. Both stay until clear() empties
 * them.
 */
package app.scan.manager;

import android.util.ArrayMap;

import com.telrizo.music.entity.ScanFile;
import com.telrizo.music.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ScanFileManager {
    private static ScanFileManager instance;
    private Stack<ArrayMap<String, List<ScanFile>>> history;
    private List<ScanFile> scanFiles;

    private ScanFileManager() {
        scanFiles = new ArrayList<>();
        history = new Stack<>();
    }

    static {
        LogUtil.addLogKey("ScanFileManager", true);
    }
    public static synchronized ScanFileManager getInstance() {
        if (instance == null) {
            instance = new ScanFileManager();
        }
        return instance;
    }

    /**
     * Null or empty results are dropped, so every map on the stack was non-empty when it was
     * pushed.
     */
    public void pushResult(ArrayMap<String,List<ScanFile>> result) {
        if (history == null || result == null || result.isEmpty()) {
            return;
        }
        history.add(result);
    }

    public boolean containsFile(ScanFile file) {
        return scanFiles.contains(file);
    }

    public ArrayMap<String,List<ScanFile>> peekResult(){
        if (history == null || history.isEmpty()) {
            return null;
        }
        return history.peek();
    }

    public ArrayMap<String,List<ScanFile>> popResult(){
        if (history == null || history.isEmpty()) {
            return null;
        }
        return history.pop();
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the selection.
     */
    public List<ScanFile> getScanFiles() {
        return scanFiles;
    }

    public void clear(){
        if (history != null) {
            history.clear();
        }
        if (scanFiles != null) {
            scanFiles.clear();
        }
    }

    public void removeFile(ScanFile f) {
        scanFiles.remove(f);
    }

    /**
     * Checks with contains first, so a file equal to one already listed is not added twice.
     */
    public void addFile(ScanFile f) {
        if (!scanFiles.contains(f)) {
            scanFiles.add(f);
        }
    }
}
