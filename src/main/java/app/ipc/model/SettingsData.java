package app.ipc.model;

/**
 * A task's settings as they cross the IPC boundary; the counterpart of SettingsInfo.
 */
public interface SettingsData {
}
