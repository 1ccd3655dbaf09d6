/*
 * Runs directory scans and duplicate-path removal for the presenter and reports results through
 * callbacks. Single scans and removal are posted as Runnables to a caller-supplied Handler, and
 * each new post cancels the pending task of the same kind. Multi-path scans run on an RxJava io
 * thread and deliver on the main thread. Each successful scan pushes its result onto the shared
 * ScanFileManager stack and appends its path to scannedPaths. Going back trims that list, and
 * removal persists it to preferences as an '@'-joined string.
 */
package app.scan.model;

import android.os.Handler;
import android.util.ArrayMap;

import app.scan.callback.RemoveCallback;
import app.scan.callback.ScanDataCallback;
import app.scan.manager.ScanFileManager;
import app.util.FileScanner;

import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.dao.HideFileDbManager;
import com.telrizo.music.entity.ScanFile;
import com.telrizo.music.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class ScanModelImpl implements ScanModel {
    /**
     * Directories scanned in order, with the deepest last. It is package-visible so ScanPathMapper
     * can append to it.
     */
    LinkedList<String> scannedPaths = new LinkedList<>();
    private RequestScanTask checkTask;
    private RemoveRepeatTask removeTask;
    private HideFileDbManager helper;
    private FileScanner scanner;
    private ScanFileManager fileManager;

    static {
        LogUtil.addLogKey("CustomScanModel", true);
    }

    public ScanModelImpl() {
        helper = new HideFileDbManager();
        scanner = new FileScanner();
        fileManager = ScanFileManager.getInstance();
        scannedPaths.clear();
    }

    /**
     * With back true, drops the top result and reports the one below it, which is null once the
     * stack is empty; scannedPaths is not trimmed below one entry. Otherwise a scan is posted only
     * when a handler exists, and with a null handler nothing is reported, not even onStart.
     */
    public void requestScan(boolean back, String path, Handler handler, ScanDataCallback callback) {
        if (back) {
            fileManager.popResult();
            callback.onDataLoaded(ScanFileManager.getInstance().peekResult());
            if (scannedPaths.size() > 1) {
                scannedPaths.removeLast();
            }
        } else {
            if (handler != null) {
                callback.onStart();
                // Cancels an earlier scan that is still queued, so only the latest request runs.
                handler.removeCallbacks(checkTask);
                checkTask = new RequestScanTask(path, callback);
                handler.post(checkTask);
            }
        }
    }

    public void scanPaths(String path, ScanDataCallback callback) {
        if (path == null) {
            return;
        }
        // Splits on '@', the separator saveScannedPaths writes. String.split drops trailing empty
        // strings, so a saved "/a@/b@" yields ["/a", "/b"].
        String split = "@";
        String[] paths = path.split(split);
        if (paths != null || paths.length > 1) {
            // The whole array is scanned in one map call off the main thread, and ScanObserver
            // then receives only the last path's result on the main thread.
            Observable.just(paths).map(new ScanPathMapper(this)).subscribeOn
                    (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ScanObserver(this, callback));
        }
    }

    /**
     * onStart fires before validation, so on bad input the view sees start and then fail and can
     * close its loading state.
     */
    public void removeRepeats(List<ScanFile> files, Handler handler, RemoveCallback callback) {
        callback.onStart();
        if (handler == null || files == null || files.isEmpty()) {
            callback.onFail("removeRepeatePath param error,please check!");
            return;
        }
        handler.removeCallbacks(removeTask);
        removeTask = new RemoveRepeatTask(files, callback);
        handler.post(removeTask);
    }

    /**
     * Joins every scanned path with a trailing '@': ["/a", "/b"] becomes "/a@/b@". Nothing is
     * written when the list is empty, so the earlier stored value stays.
     */
    private void saveScannedPaths() {
        if (scannedPaths == null || scannedPaths.isEmpty()) {
            return;
        }
        String split = "@";
        StringBuilder builder = new StringBuilder();
        for (String path : scannedPaths) {
            builder.append(path).append(split);
        }
        String paths = builder.toString();
        PreferenceStore.getInstance("com.telrizo.scan").putString("com.telrizo.scan.dir", paths);
    }


    /**
     * Scans one directory on the handler's thread. The push, the callback and the path bookkeeping
     * happen only after a non-null result.
     */
    class RequestScanTask implements Runnable {
        private final String path;
        ScanDataCallback callback;

        public RequestScanTask(String path, ScanDataCallback callback) {
            this.path = path;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (path == null || path.isEmpty()) {
                callback.onFail("RequestScanFileRunnable run Param path is null !");
                return;
            }
            ArrayMap<String, List<ScanFile>> map = FileScanner.scanDirectory(path);
            if (map == null) {
                callback.onFail("RequestScanFileRunnable map is null,please check!");
                return;
            }
            fileManager.pushResult(map);
            callback.onDataLoaded(map);
            // A path is recorded only on success, so scannedPaths grows in step with the pushed
            // results.
            scannedPaths.add(path);
        }
    }

    class RemoveRepeatTask implements Runnable {
        private final List<ScanFile> files;
        private final RemoveCallback callback;

        public RemoveRepeatTask(List<ScanFile> files, RemoveCallback callback) {
            this.files = files;
            this.callback = callback;
        }

        @Override
        public void run() {
            String[] paths = FileScanner.removeSubPaths(files);
            // The shared history and selection are cleared before the result is checked, so they
            // are emptied even when removal fails.
            ScanFileManager.getInstance().clear();
            if (paths == null || paths.length == 0) {
                callback.onFail("RemoveRepeatRuannalbe run paths is empty,please check!");
                return;
            }
            // Saves the navigated directories from scannedPaths, not the paths returned above.
            saveScannedPaths();
            callback.onRemoveSuccess(paths);

        }
    }
}
