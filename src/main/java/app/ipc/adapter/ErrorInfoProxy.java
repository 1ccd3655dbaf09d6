package app.ipc.adapter;

import app.ipc.model.ErrorInfo;
import app.ipc.model.TaskInfo;

/**
 * A ErrorInfo that wraps a TaskInfo for the other side of the IPC boundary.
 */
final class ErrorInfoProxy implements ErrorInfo {
    final TaskInfo taskData;

    ErrorInfoProxy(TaskInfo taskData) {
        this.taskData = taskData;
    }
}
