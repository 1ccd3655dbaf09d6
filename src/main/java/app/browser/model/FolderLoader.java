/*
 * Runnable that asks the BLinker requester for the folder at path. A FolderLoadCallback carries
 * this task's model and path through to the reply.
 */
package app.browser.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class FolderLoader implements Runnable {
    final TabFileBrowserModel model;
    final String path;

    FolderLoader(TabFileBrowserModel model, String path) {
        this.model = model;
        this.path = path;
    }

    @Override
    public void run() {
        BLinkerControlImpl.getInstant().getbLinkerRequester().getFolderByPath(new FolderLoadCallback(this), path);
    }
}
