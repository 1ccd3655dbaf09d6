package app.ipc.adapter;

import app.ipc.model.ErrorInfo;
import app.ipc.model.TaskInfo;

/**
 * A TaskInfo that wraps a ErrorInfo for the other side of the IPC boundary.
 */
final class TaskInfoProxy implements TaskInfo {
    final ErrorInfo errorInfo;

    TaskInfoProxy(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
