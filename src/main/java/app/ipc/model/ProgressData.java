package app.ipc.model;

/**
 * A task's progress as it crosses the IPC boundary; the counterpart of ProgressInfo.
 */
public interface ProgressData {
}
