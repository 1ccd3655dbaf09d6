package app.ipc.adapter;

import app.ipc.model.ConfigInfo;

import com.ss.android.socialbase.downloader.downloader.p;

/**
 * A ConfigInfo that wraps a downloader config (p) for the other side of the IPC boundary.
 */
final class ConfigInfoProxy implements ConfigInfo {
    final p configInfo;

    ConfigInfoProxy(p configInfo) {
        this.configInfo = configInfo;
    }
}
