package app.ipc.constant;

/**
 * The kinds of a task's segments. The type crosses the IPC boundary as its ordinal, so the order
 * must not change.
 */
public enum TaskType {
    MAIN,
    SUB,
    NOTIFICATION
}
