/*
 * Routes search and download events to the observer registered for the selected tab. The observer
 * list lives on the activity and is shared with it. List indexes are read as tab positions, so
 * observers must be registered in tab order.
 */
package com.telrizo.lyricscovermodule.ui;

import com.telrizo.lyricscovermodule.observer.Observable;
import com.telrizo.lyricscovermodule.observer.Observer;

class LyricCoverObservable implements Observable {
    final LyricCoverActivity activity;

    LyricCoverObservable(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void registerObserver(Observer observer) {
        // Duplicates are refused, so each observer takes exactly one index. A repeated
        // registration cannot shift which observer a tab index selects.
        if (!activity.mObservers.contains(observer)) {
            activity.mObservers.add(observer);
        }
    }

    @Override
    public void unregisterObserver(Observer observer) {
        activity.mObservers.remove(observer);
    }

    @Override
    public void clearObserver() {
        activity.mObservers.clear();
    }

    @Override
    public void onSearch(int type, String content) {
        // Only one observer receives the search: the one at the current tab index, with -1 treated
        // as 0. For example, `tabPosition` 2 calls the third registered observer.
        int position = activity.tabPosition == -1 ? 0 : activity.tabPosition;
        activity.mObservers.get(position).onSearch(type, content);
    }

    @Override
    public void onDownload() {
        activity.mObservers.get(activity.tabPosition == -1 ? 0 : activity.tabPosition).onDownload();
    }
}
