/*
 * Runnable that starts a Wi-Fi transfer of the captured songs through the WifiTransferDialog
 * instance for this activity.
 */
package com.telrizo.browsermodule.ui;

import com.telrizo.music.wifitransfer.ui.WifiTransferDialog;

import java.util.List;

class WifiTransferSendTask implements Runnable{
    private final BaseBrowserActivity activity;
    private final List songs;

    WifiTransferSendTask(BaseBrowserActivity activity, List songs) {
        this.activity = activity;
        this.songs = songs;
    }

    /**
     * The raw List goes to start unchecked, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        WifiTransferDialog.getInstance(activity).start(songs);
    }
}
