/*
 * Opens a tapped directory in the keep-path dialog: the row is pushed onto pathStack, becoming the
 * current folder, and its subfolders load in the background; taps on other rows do nothing.
 */
package com.telrizo.music.wifitransfer.ui;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements  AdapterView.OnItemClickListener{
    final KeepPathDialog owner;

    FolderItemClickListener(KeepPathDialog owner) {
        this.owner =owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.folderItems.get(position).isDir()) {
            String parentPath = owner.folderItems.get(position).getFilePath();
            owner.pathStack.push(owner.folderItems.get(position));
            owner.loadFolder(parentPath);
        }
    }
}
