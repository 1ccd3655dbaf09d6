package app.ipc.adapter;

import app.ipc.model.FileData;
import app.ipc.model.FileListener;

/**
 * A FileListener that wraps a FileData for the other side of the IPC boundary.
 */
final class FileListenerProxy implements FileListener {
    final FileData listener;

    FileListenerProxy(FileData listener) {
        this.listener = listener;
    }
}
