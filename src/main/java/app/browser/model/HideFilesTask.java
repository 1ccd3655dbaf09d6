/*
 * Runnable that hides each selected TabFileItem by saving its path and track as a HideFile through
 * the model's hiddenFiles. Only items whose insert2 call returns true are removed from the view
 * and from dataList. With nothing selected, the listener gets onFail and the task returns early.
 * typeSwitching is cleared on both exit paths.
 */
package app.browser.model;

import app.browser.view.FileBrowserView;

import com.telrizo.music.db.bean.HideFile;
import com.telrizo.music.entity.TabFileItem;

import java.util.List;

class HideFilesTask implements Runnable {
    final TabFileBrowserModel model;

    HideFilesTask(TabFileBrowserModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        List<TabFileItem> checkList = model.getAllItems();
        if (checkList == null || checkList.isEmpty()) {
            model.listener.onFail("checkList is null or is empty!");
            model.typeSwitching = false;
            return;
        }
        for (TabFileItem item : checkList) {
            HideFile file = new HideFile();
            file.setFilePath(item.getFilePath());
            file.setTrack(item.getTrack());
            if (model.hiddenFiles.insert2(file)) {
                ((FileBrowserView) model.listener).onItemRemove(item);
                model.dataList.remove(item);
            }
        }
        model.listener.onShowType(false);
        model.listener.onFail("hideTabFileItemRunnable - > hide TabFileItem complete!");
        model.typeSwitching = false;
    }
}
