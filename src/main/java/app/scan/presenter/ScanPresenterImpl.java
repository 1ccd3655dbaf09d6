/*
 * Presenter for the scan screen that forwards scan, back and removal requests to ScanModelImpl
 * with its own Handler and callback objects. It applies check changes to the top result in
 * ScanFileManager, treating only the first entry of that result, valueAt(0), as the visible list.
 * After onViewDetach the handler and callbacks are null, so later requestScan calls report
 * nothing.
 */
package app.scan.presenter;

import android.os.Handler;
import android.util.ArrayMap;

import app.scan.callback.RemoveCallback;
import app.scan.callback.ScanDataCallback;
import app.scan.model.ScanModelImpl;
import app.scan.view.ScanPresenter;
import app.scan.view.ScanView;

import com.telrizo.music.entity.ScanFile;
import com.telrizo.music.util.LogUtil;
import app.scan.manager.ScanFileManager;

import java.util.List;

public class ScanPresenterImpl extends ScanPresenter {
    private ScanModelImpl model;
    private Handler handler;
    private ScanDataCallback dataCallback;
    private RemoveCallback removeCallback;

    static {
        LogUtil.addLogKey("CustomScanPresenterImpl", true);
    }

    public ScanPresenterImpl(Handler handler) {
        model = new ScanModelImpl();
        dataCallback = new ScanDataCallbackImpl(this);
        removeCallback = new RemoveCallbackImpl(this);
        this.handler = handler;
    }


    @Override
    public void onViewDetach() {
        LogUtil.w("CustomScanPresenterImpl", "onViewDetach", "");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        dataCallback = null;
        removeCallback = null;
    }

    @Override
    public void start(ScanView scanView) {
        LogUtil.i("CustomScanPresenterImpl", "start", scanView.toString());
    }

    public void requestScan(boolean back, String path) {
        model.requestScan(back, path, handler, dataCallback);
    }

    public void scanPaths(String path) {
        model.scanPaths(path, dataCallback);
    }

    public void removeRepeats(List<ScanFile> files) {
        model.removeRepeats(files, handler, removeCallback);
    }

    /**
     * Sets the flag on each file in the first list, adds each to or removes it from the shared
     * selection, then refreshes the view. The view guard runs before any change, so nothing is
     * altered when no view is attached.
     */
    public void checkAll(boolean check) {
        ArrayMap<String, List<ScanFile>> map = ScanFileManager.getInstance().peekResult();
        if (map == null || map.isEmpty()) {
            return;
        }
        ScanView view = getView();
        if (view == null) {
            return;
        }
        List<ScanFile> files = map.valueAt(0);
        for (ScanFile f : files) {
            f.setToScan(check);
            if (check) {
                ScanFileManager.getInstance().addFile(f);
            } else {
                ScanFileManager.getInstance().removeFile(f);
            }
        }
        view.showCheck(check);
        view.onDataSetChange(map);
    }

    /**
     * Out-of-range positions are ignored. After one file is updated, the select-all state is
     * recomputed: with three files of which two are checked, showCheck gets false.
     */
    public void checkItem(boolean check, int position) {
        ArrayMap<String, List<ScanFile>> map = ScanFileManager.getInstance().peekResult();
        if (map == null || map.isEmpty()) {
            return;
        }
        ScanView view = getView();
        if (view == null) {
            return;
        }
        List<ScanFile> files = map.valueAt(0);
        if (files == null || files.isEmpty()) {
            return;
        }
        if (position < 0 || position >= files.size()) {
            return;
        }
        ScanFile file = files.get(position);
        file.setToScan(check);
        if (check) {
            ScanFileManager.getInstance().addFile(file);
        } else {
            ScanFileManager.getInstance().removeFile(file);
        }
        //比较当前这个路径下 数据源是否全部被选中了
        boolean showCheck = true;
        for (ScanFile f : files) {
            if (!f.isToScan()) {
                showCheck = false;
                break;
            }
        }
        view.showCheck(showCheck);
    }

    /**
     * Empties both the result history and the selection that the model also uses.
     */
    public void clearCache() {
        ScanFileManager.getInstance().clear();
    }
}
