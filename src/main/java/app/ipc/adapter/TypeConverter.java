package app.ipc.adapter;

import app.ipc.constant.TaskType;

/**
 * Turns a TaskType ordinal that crossed the IPC boundary back into its TaskType.
 */
final class TypeConverter {
    static TaskType fromOrdinal(int ordinal) {
        return TaskType.values()[ordinal];
    }
}
