/*
 * Imports playlists while holding the playlist manager's lock. On X7-series devices it then starts
 * a playlist sync. It reports the import result to the controller's view directly from the worker
 * thread.
 */
package app.playlist.presenter;

import com.telrizo.music.util.PlayListManager;
import com.telrizo.music.util.SyncPlayListForXSeries;
import com.telrizo.product.DeviceManager;

class ImportPlayListsTask implements Runnable {
    final PlayListController callback;
    final PlayListManager manager;

    ImportPlayListsTask(PlayListController ctl, PlayListManager pm) {
        this.callback = ctl;
        this.manager = pm;
    }

    public void run() {
        synchronized (this.manager) {
            boolean result = this.manager.importPlayList();
            if (DeviceManager.getInstance().isX7Series()) {
                // A failing sync is only logged, so it never changes the reported import result.
                try {
                    new SyncPlayListForXSeries(null).startSyncPlayList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result) {
                this.callback.view.onImportFinish();
            } else {
                this.callback.view.onImportError();
            }
        }
    }
}
