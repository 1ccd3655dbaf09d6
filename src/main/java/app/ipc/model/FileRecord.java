package app.ipc.model;

/**
 * A task's file as it crosses the IPC boundary; the counterpart of FileInfo.
 */
public interface FileRecord {
}
