/*
 * Callbacks that report an upload's progress as a running byte count and the total request length.
 */
package com.telrizo.music.wifitransfer;

public interface ProgressListener {

    public void onProgress(long currentBytes, long contentLength);
    public void onContentLength(long contentLength);
}
