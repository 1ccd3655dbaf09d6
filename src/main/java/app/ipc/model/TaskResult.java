package app.ipc.model;

/**
 * A task callback as it crosses the IPC boundary; the counterpart of TaskListener.
 */
public interface TaskResult {
}
