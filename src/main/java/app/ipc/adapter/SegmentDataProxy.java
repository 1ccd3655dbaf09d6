package app.ipc.adapter;

import app.ipc.model.SegmentData;
import app.ipc.model.SegmentInfo;

/**
 * A SegmentData that wraps a SegmentInfo for the other side of the IPC boundary.
 */
final class SegmentDataProxy implements SegmentData {
    final SegmentInfo segmentInfo;

    SegmentDataProxy(SegmentInfo segmentInfo) {
        this.segmentInfo = segmentInfo;
    }

    @Override
    public int getId() {
        return segmentInfo.getId();
    }
}
