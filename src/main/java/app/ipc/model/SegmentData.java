package app.ipc.model;

/**
 * A task's segment on the downloader's side, with its id; SegmentInfo carries it across the IPC boundary.
 */
public interface SegmentData {
    int getId();
}
