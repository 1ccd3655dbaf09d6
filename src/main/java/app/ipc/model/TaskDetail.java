package app.ipc.model;

/**
 * A task record as it crosses the IPC boundary; the counterpart of TaskRecord.
 */
public interface TaskDetail {
}
