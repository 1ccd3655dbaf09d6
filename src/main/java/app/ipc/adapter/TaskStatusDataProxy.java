package app.ipc.adapter;

import app.ipc.model.TaskStatusData;
import app.ipc.model.TaskStatusInfo;

/**
 * A TaskStatusData that wraps a TaskStatusInfo for the other side of the IPC boundary.
 */
final class TaskStatusDataProxy implements TaskStatusData {
    final TaskStatusInfo taskStatusInfo;

    TaskStatusDataProxy(TaskStatusInfo taskStatusInfo) {
        this.taskStatusInfo = taskStatusInfo;
    }
}
