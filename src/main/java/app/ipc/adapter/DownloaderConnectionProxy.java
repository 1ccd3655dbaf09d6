package app.ipc.adapter;

import app.ipc.model.ConnectionInfo;

import com.ss.android.socialbase.downloader.downloader.y;

/**
 * A downloader connection (y) that wraps a ConnectionInfo for the other side of the IPC boundary.
 */
final class DownloaderConnectionProxy implements y {
    final ConnectionInfo connectionInfo;

    DownloaderConnectionProxy(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }
}
