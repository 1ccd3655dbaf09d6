package app.ipc.model;

/**
 * A task's status on the downloader's side; StatusInfo carries it across the IPC boundary.
 */
public interface StatusData {
}
