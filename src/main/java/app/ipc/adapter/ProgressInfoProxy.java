package app.ipc.adapter;

import app.ipc.model.ProgressData;
import app.ipc.model.ProgressInfo;

/**
 * A ProgressInfo that wraps a ProgressData for the other side of the IPC boundary.
 */
final class ProgressInfoProxy implements ProgressInfo {
    final ProgressData progress;

    ProgressInfoProxy(ProgressData progress) {
        this.progress = progress;
    }
}
