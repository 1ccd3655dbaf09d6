package app.ipc.adapter;

import app.ipc.model.TaskDetail;
import app.ipc.model.TaskRecord;

/**
 * A TaskRecord that wraps a TaskDetail for the other side of the IPC boundary.
 */
final class TaskRecordProxy implements TaskRecord {
    final TaskDetail taskDetail;

    TaskRecordProxy(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }
}
