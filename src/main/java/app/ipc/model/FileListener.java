package app.ipc.model;

/**
 * A file callback as it crosses the IPC boundary; the counterpart of FileData.
 */
public interface FileListener {
}
