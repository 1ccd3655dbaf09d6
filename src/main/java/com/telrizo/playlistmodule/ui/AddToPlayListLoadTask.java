/*
 * Task that gives the loaded items to the adapter and then closes the loading dialog.
 */
package com.telrizo.playlistmodule.ui;

import java.util.List;

class AddToPlayListLoadTask implements Runnable {
    final AddToPlayListActivity activity;
    final List items;

    AddToPlayListLoadTask(AddToPlayListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // If the adapter is not ready, the items are dropped, but the loading dialog is still
        // closed.
        if (activity.isAdapterReady()) {
            activity.adapter.setmDataList(items);
        }
        activity.closeLoading();
    }
}
