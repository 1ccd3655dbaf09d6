package app.ipc.adapter;

import app.ipc.model.ProgressData;
import app.ipc.model.ProgressInfo;

/**
 * A ProgressData that wraps a ProgressInfo for the other side of the IPC boundary.
 */
final class ProgressDataProxy implements ProgressData {
    final ProgressInfo progressInfo;

    ProgressDataProxy(ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }
}
