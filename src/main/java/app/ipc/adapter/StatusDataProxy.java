package app.ipc.adapter;

import app.ipc.model.StatusData;
import app.ipc.model.StatusInfo;

/**
 * A StatusData that wraps a StatusInfo for the other side of the IPC boundary.
 */
final class StatusDataProxy implements StatusData {
    final StatusInfo statusInfo;

    StatusDataProxy(StatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }
}
