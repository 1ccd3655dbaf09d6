package app.ipc.model;

/**
 * A task's error data on the downloader's side; ErrorInfo carries it across the IPC boundary.
 */
public interface TaskInfo {
}
