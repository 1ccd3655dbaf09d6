/*
 * Handles the BLinker folder listing that FolderLoader requested for one path, and only while the
 * listener is present. A null listing shows a message. Otherwise the listing replaces the model's
 * dataList, is shown through onBLinkerLoadSuccess, and is pushed to TabFileManager as a one-entry
 * map from the path to its items. PathLoadTask reads such entries back with keyAt(0) and
 * valueAt(0), so each map must hold exactly one path.
 */
package app.browser.model;

import android.util.ArrayMap;

import app.tabfile.TabFileManager;
import app.browser.view.BrowserView;
import app.browser.view.FileBrowserView;

import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.entity.TabFileItem;

import java.util.List;

class FolderLoadCallback implements IQuery.QueryCallback {
    final FolderLoader task;

    FolderLoadCallback(FolderLoader task) {
        this.task = task;
    }

    @Override
    public void onError() {
        FileBrowserView view = task.model.listener;
        if (view == null) {
            return;
        }
        view.showMessage("folder list is null of : " + task.path);
    }

    @Override
    public void onFinish(List list) {
        TabFileBrowserModel model = task.model;
        BrowserView<TabFileItem> view = model.listener;
        if (view == null) {
            return;
        }
        if (list == null) {
            view.showMessage("folder list is null of : " + task.path);
        } else {
            //noinspection unchecked
            model.dataList = list;
            view.onBLinkerLoadSuccess(model.dataList);

            ArrayMap<String, List<TabFileItem>> betweenPath = new ArrayMap<>(1);
            betweenPath.put(task.path, list);
            TabFileManager.getInstance().push(betweenPath);
        }
    }

    @Override
    public void onLoading() {
        //Not implemented
    }
}
