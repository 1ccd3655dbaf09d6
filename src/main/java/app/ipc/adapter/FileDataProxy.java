package app.ipc.adapter;

import app.ipc.model.FileData;
import app.ipc.model.FileListener;

/**
 * A FileData that wraps a FileListener for the other side of the IPC boundary.
 */
final class FileDataProxy implements FileData {
    final FileListener listener;

    FileDataProxy(FileListener listener) {
        this.listener = listener;
    }
}
