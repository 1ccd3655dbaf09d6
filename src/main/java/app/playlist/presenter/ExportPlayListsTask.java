/*
 * Exports all playlists while holding the manager's lock, then reports finish or error to the
 * controller's view from the executor thread.
 */
package app.playlist.presenter;

import com.telrizo.music.util.PlayListManager;

class ExportPlayListsTask implements Runnable {

    final PlayListController callback;
    final PlayListManager manager;

    ExportPlayListsTask(PlayListController ctl, PlayListManager pm) {
        this.callback = ctl;
        this.manager = pm;
    }

    public void run() {
        // Locking the manager keeps this from overlapping an import that locks the same instance.
        synchronized (this.manager) {
            if (this.manager.exportAllPlayList()) {
                this.callback.view.onExportFinish();
            } else {
                this.callback.view.onExportError();
            }
        }
    }
}
