package app.ipc.adapter;

import app.ipc.model.TaskDetail;
import app.ipc.model.TaskRecord;

/**
 * A TaskDetail that wraps a TaskRecord for the other side of the IPC boundary.
 */
final class TaskDetailProxy implements TaskDetail {
    final TaskRecord taskRecord;

    TaskDetailProxy(TaskRecord taskRecord) {
        this.taskRecord = taskRecord;
    }
}
