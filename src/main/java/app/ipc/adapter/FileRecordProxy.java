package app.ipc.adapter;

import app.ipc.model.FileInfo;
import app.ipc.model.FileRecord;

/**
 * A FileRecord that wraps a FileInfo for the other side of the IPC boundary.
 */
final class FileRecordProxy implements FileRecord {
    final FileInfo fileInfo;

    FileRecordProxy(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
