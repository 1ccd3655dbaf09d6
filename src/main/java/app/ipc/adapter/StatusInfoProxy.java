package app.ipc.adapter;

import app.ipc.model.StatusData;
import app.ipc.model.StatusInfo;

/**
 * A StatusInfo that wraps a StatusData for the other side of the IPC boundary.
 */
final class StatusInfoProxy implements StatusInfo {
    final StatusData statusData;

    StatusInfoProxy(StatusData statusData) {
        this.statusData = statusData;
    }
}
