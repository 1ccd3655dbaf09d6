package app.ipc.model;

/**
 * A task's config on the downloader's side; ConfigRecord carries it across the IPC boundary.
 */
public interface ConfigData {
}
