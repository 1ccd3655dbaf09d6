package app.ipc.model;

/**
 * A task's segment as it crosses the IPC boundary, with its id; the counterpart of SegmentData.
 */
public interface SegmentInfo {
    int getId();
}
