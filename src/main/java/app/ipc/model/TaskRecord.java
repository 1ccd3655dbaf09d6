package app.ipc.model;

/**
 * A task record on the downloader's side; TaskDetail carries it across the IPC boundary.
 */
public interface TaskRecord {
}
