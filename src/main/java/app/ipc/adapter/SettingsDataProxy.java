package app.ipc.adapter;

import app.ipc.model.SettingsData;
import app.ipc.model.SettingsInfo;

/**
 * A SettingsData that wraps a SettingsInfo for the other side of the IPC boundary.
 */
final class SettingsDataProxy implements SettingsData {
    final SettingsInfo settingsInfo;

    SettingsDataProxy(SettingsInfo settingsInfo) {
        this.settingsInfo = settingsInfo;
    }
}
