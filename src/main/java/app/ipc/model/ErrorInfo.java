package app.ipc.model;

/**
 * The task's error data as it crosses the IPC boundary; the counterpart of TaskInfo.
 */
public interface ErrorInfo {
}
