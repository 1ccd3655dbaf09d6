/*
 * Declares how to add, remove and clear observers, and how to pass search and download events on
 * to them.
 */
package com.telrizo.lyricscovermodule.observer;

public interface Observable {
    void registerObserver(Observer observer);
    void unregisterObserver(Observer observer);
    void onSearch(int type, String query);
    void onDownload();
    void clearObserver();
}
