package app.ipc.model;

/**
 * The task's connection as it crosses the IPC boundary.
 */
public interface ConnectionInfo {
}
