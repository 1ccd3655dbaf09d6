package app.ipc.model;

/**
 * A task's status as it crosses the IPC boundary; the counterpart of StatusData.
 */
public interface StatusInfo {
}
