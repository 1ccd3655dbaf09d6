package app.ipc.adapter;

import app.ipc.model.SettingsData;
import app.ipc.model.SettingsInfo;

/**
 * A SettingsInfo that wraps a SettingsData for the other side of the IPC boundary.
 */
final class SettingsInfoProxy implements SettingsInfo {
    final SettingsData settingsData;

    SettingsInfoProxy(SettingsData settingsData) {
        this.settingsData = settingsData;
    }
}
