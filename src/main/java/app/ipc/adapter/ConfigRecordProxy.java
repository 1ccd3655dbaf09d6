package app.ipc.adapter;

import app.ipc.model.ConfigData;
import app.ipc.model.ConfigRecord;

/**
 * A ConfigRecord that wraps a ConfigData for the other side of the IPC boundary.
 */
final class ConfigRecordProxy implements ConfigRecord {
    final ConfigData configData;

    ConfigRecordProxy(ConfigData configData) {
        this.configData = configData;
    }
}
