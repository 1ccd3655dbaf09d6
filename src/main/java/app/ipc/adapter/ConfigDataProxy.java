package app.ipc.adapter;

import app.ipc.model.ConfigData;
import app.ipc.model.ConfigRecord;

/**
 * A ConfigData that wraps a ConfigRecord for the other side of the IPC boundary.
 */
final class ConfigDataProxy implements ConfigData {
    final ConfigRecord configRecord;

    ConfigDataProxy(ConfigRecord configRecord) {
        this.configRecord = configRecord;
    }
}
