/*
 * Asks the shared control instance's requester for the folders under mnt/, passing a
 * FolderQueryCallback that points back to this runnable.
 */
package app.blinker.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class FolderLoadRunnable implements Runnable {
    final FileItemModel owner;
    FolderLoadRunnable(FileItemModel owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        BLinkerControlImpl control = BLinkerControlImpl.getInstant();
        control.getbLinkerRequester().getFolderByPath(new FolderQueryCallback(this), "mnt/");
    }
}
