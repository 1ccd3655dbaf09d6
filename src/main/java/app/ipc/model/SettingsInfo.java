package app.ipc.model;

/**
 * A task's settings on the downloader's side; SettingsData carries them across the IPC boundary.
 */
public interface SettingsInfo {
}
