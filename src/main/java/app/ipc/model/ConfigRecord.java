package app.ipc.model;

/**
 * A task's config as it crosses the IPC boundary; the counterpart of ConfigData.
 */
public interface ConfigRecord {
}
