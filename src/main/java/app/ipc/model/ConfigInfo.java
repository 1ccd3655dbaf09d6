package app.ipc.model;

/**
 * The downloader config as it crosses the IPC boundary.
 */
public interface ConfigInfo {
}
