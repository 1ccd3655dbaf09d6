package com.telrizo.browsermodule.ui;

import java.util.List;

/**
 * Holds the list and start position so playFolder can be posted as one task.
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
        activity.mediaPlayerManager.playFolder(activity, items, position, 4);
    }
}
