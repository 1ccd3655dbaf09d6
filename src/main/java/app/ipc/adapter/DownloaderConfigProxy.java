package app.ipc.adapter;

import app.ipc.model.ConfigInfo;

import com.ss.android.socialbase.downloader.downloader.p;

/**
 * A downloader config (p) that wraps a ConfigInfo for the other side of the IPC boundary.
 */
final class DownloaderConfigProxy implements p {
    final ConfigInfo configInfo;

    DownloaderConfigProxy(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }
}
