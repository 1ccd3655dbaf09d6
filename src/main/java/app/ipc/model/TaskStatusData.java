package app.ipc.model;

/**
 * A task's running state on the downloader's side; TaskStatusInfo carries it across the IPC boundary.
 */
public interface TaskStatusData {
}
