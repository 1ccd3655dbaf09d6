/*
 * Runnable that goes back one folder level. It calls pop on TabFileManager first, then shows the
 * entry that peek returns: that entry's items become dataList, its path is displayed, and the hide
 * button is shown. With no entry left, the listener gets onBackFinish. refreshPending is cleared
 * on both paths.
 */
package app.browser.model;

import android.util.ArrayMap;

import app.tabfile.TabFileManager;
import app.browser.view.FileBrowserView;

import com.telrizo.music.entity.TabFileItem;

import java.util.List;

class PathLoadTask implements Runnable {
    final TabFileBrowserModel model;

    PathLoadTask(TabFileBrowserModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        TabFileManager.getInstance().pop();
        ArrayMap<String, List<TabFileItem>> betweenPath = TabFileManager.getInstance().peek();
        if (betweenPath != null && !betweenPath.isEmpty()) {
            model.dataList = betweenPath.valueAt(0);
            model.listener.onPathChange(TabFileBrowserModel.getDisplayPath(betweenPath.keyAt(0)));
            model.listener.showMultiHideBtn(true);
            ((FileBrowserView) model.listener).onSuccess(model.dataList);
        } else {
            model.listener.onBackFinish();
        }
        model.refreshPending = false;
    }
}
