/*
 * Callback through which LyricCoverReiver reports network changes as integer codes.
 */
package com.telrizo.lyricscovermodule.receiver;

public interface LyricCoverListener {
    void onNetWorkChange(int netWorkType);
}
