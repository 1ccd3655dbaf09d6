package com.telrizo.browsermodule.ui;

import java.util.List;

/**
 * Holds the list and start position so playFileItems can be posted as one task.
 */
class TabFileItemPlayRunnable implements Runnable {
    final TabFileItemBrowserActivity activity;
    final List items;
    final int position;

    TabFileItemPlayRunnable(TabFileItemBrowserActivity activity, List items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    @Override
    public void run() {
        activity.mediaPlayerManager.playFileItems(activity, items, position, 4);
    }
}
