package app.ipc.adapter;

import app.ipc.model.TaskStatusData;
import app.ipc.model.TaskStatusInfo;

/**
 * A TaskStatusInfo that wraps a TaskStatusData for the other side of the IPC boundary.
 */
final class TaskStatusInfoProxy implements TaskStatusInfo {
    final TaskStatusData taskStatusData;

    TaskStatusInfoProxy(TaskStatusData taskStatusData) {
        this.taskStatusData = taskStatusData;
    }
}
