/*
 * Shows upload progress as a whole percentage in WifiTransferDialog's bar and title; calls arrive
 * on the main thread through ProgressHandler.
 */
package com.telrizo.music.wifitransfer.ui;

import com.telrizo.music.wifitransfer.ProgressListener;

class UploadProgressListener implements  ProgressListener {
    final WifiTransferDialog owner;

    UploadProgressListener(WifiTransferDialog owner) {
        this.owner =owner;
    }

    @Override
    public void onProgress(long currentBytes, long contentLength) {
        // Integer division truncates: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as "25 %".
        int pross = (int) (currentBytes * 100 / contentLength);
        owner.uploadProgress.setProgress(pross);
        owner.titleView.setText(pross + " %");
    }

    /**
     * The total length alone is not displayed.
     */
    @Override
    public void onContentLength(long contentLength) {

    }
}
