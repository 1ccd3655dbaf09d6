package app.ipc.model;

/**
 * A task's progress on the downloader's side; ProgressData carries it across the IPC boundary.
 */
public interface ProgressInfo {
}
