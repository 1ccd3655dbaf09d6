/*
 * Runs on the dialog's executor to list one folder: it replaces folderItems with only the
 * subdirectories of the path, then posts messages 3 and 1 so the handler hides the spinner, shows
 * the list and refreshes it.
 */
package com.telrizo.music.wifitransfer.ui;

import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.FoldersongUtils;

import java.io.File;
import java.util.List;

class FolderLoadTask implements  Runnable{
    final KeepPathDialog owner;
    final String path;

    FolderLoadTask(KeepPathDialog owner, String path) {
        this.owner =owner;
        this.path = path;
    }

    @Override
    public void run() {
        File parentFile = new File(path);
        List<TabFileItem> fileItems = FoldersongUtils.getFileItem(parentFile);
        if (owner.folderItems.size() > 0) {
            owner.folderItems.clear();
        }
        // A null or empty listing leaves folderItems empty, so an empty list is shown.
        if (fileItems != null && fileItems.size() > 0) {
            for (TabFileItem item : fileItems) {
                if (item.isDir()) {
                    owner.folderItems.add(item);
                }
            }
        }
        owner. handler.sendEmptyMessage(3);
        owner.handler.sendEmptyMessage(1);
    }
}
