package app.ipc.model;

/**
 * A file callback on the downloader's side; FileListener carries it across the IPC boundary.
 */
public interface FileData {
}
