package com.telrizo.music.activity;

import com.telrizo.music.service.ScanMediaIntentService;

import java.io.File;

/**
 * Turns service callbacks into handler messages: 2 means scanning and 3 means the scan ended.
 */
class ScanMediaCallback implements ScanMediaIntentService.ScanListener {

    final ScanningActivity activity;

    ScanMediaCallback(ScanningActivity aVar) {
        this.activity = aVar;
    }

    public void scanning(File file) {
        this.activity.sendMessage(2, 1);
    }

    /**
     * The end message carries 1 on success and 0 on failure as its count.
     */
    public void scanComplete(boolean success) {
        if (success) {
            this.activity.sendMessage(3, 1);
        } else {
            this.activity.sendMessage(3, 0);
        }
    }

    public void scanMedia(File file) {
        this.activity.sendMessage(2, 1);
    }
}
