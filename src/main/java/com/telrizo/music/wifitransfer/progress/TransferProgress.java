/*
 * Mutable pair of counters, bytes written so far and total length, filled by CountingSink and read
 * back by ProgressHandler to call the listener.
 */
package com.telrizo.music.wifitransfer.progress;

public class TransferProgress {

    private long bytesWritten;
    private long contentLength;

    public long getBytesWritten() {
        return bytesWritten;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

}
