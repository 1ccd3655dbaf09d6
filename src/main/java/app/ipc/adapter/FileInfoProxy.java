package app.ipc.adapter;

import app.ipc.model.FileInfo;
import app.ipc.model.FileRecord;

/**
 * A FileInfo that wraps a FileRecord for the other side of the IPC boundary.
 */
final class FileInfoProxy implements FileInfo {
    final FileRecord fileRecord;

    FileInfoProxy(FileRecord fileRecord) {
        this.fileRecord = fileRecord;
    }
}
