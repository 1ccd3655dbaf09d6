package app.ipc.model;

/**
 * A task's file on the downloader's side; FileRecord carries it across the IPC boundary.
 */
public interface FileInfo {
}
