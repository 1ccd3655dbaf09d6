package app.ipc.adapter;

import app.ipc.model.TaskListener;
import app.ipc.model.TaskResult;

/**
 * A TaskListener that wraps a TaskResult for the other side of the IPC boundary.
 */
final class TaskListenerProxy implements TaskListener {
    final TaskResult result;

    TaskListenerProxy(TaskResult result) {
        this.result = result;
    }
}
