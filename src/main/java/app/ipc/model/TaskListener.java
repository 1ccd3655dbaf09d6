package app.ipc.model;

/**
 * A task callback on the downloader's side; TaskResult carries it across the IPC boundary.
 */
public interface TaskListener {
}
