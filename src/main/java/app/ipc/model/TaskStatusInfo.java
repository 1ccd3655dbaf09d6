package app.ipc.model;

/**
 * A task's running state as it crosses the IPC boundary; the counterpart of TaskStatusData.
 */
public interface TaskStatusInfo {
}
