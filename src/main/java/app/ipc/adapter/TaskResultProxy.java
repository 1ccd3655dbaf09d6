package app.ipc.adapter;

import app.ipc.model.TaskListener;
import app.ipc.model.TaskResult;

/**
 * A TaskResult that wraps a TaskListener for the other side of the IPC boundary.
 */
final class TaskResultProxy implements TaskResult {
    final TaskListener listener;

    TaskResultProxy(TaskListener listener) {
        this.listener = listener;
    }
}
