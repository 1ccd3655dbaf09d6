/*
 * Receives search requests, given as a type and a query, and download events.
 */
package com.telrizo.lyricscovermodule.observer;

public interface Observer {
    void onSearch(int type, String query);
    void onDownload();
}
