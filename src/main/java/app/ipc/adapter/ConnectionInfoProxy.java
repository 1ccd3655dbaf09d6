package app.ipc.adapter;

import app.ipc.model.ConnectionInfo;

import com.ss.android.socialbase.downloader.downloader.y;

/**
 * A ConnectionInfo that wraps a downloader connection (y) for the other side of the IPC boundary.
 */
final class ConnectionInfoProxy implements ConnectionInfo {
    final y connectionInfo;

    ConnectionInfoProxy(y connectionInfo) {
        this.connectionInfo = connectionInfo;
    }
}
