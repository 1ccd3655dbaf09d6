package app.ipc.adapter;

import app.ipc.model.SegmentData;
import app.ipc.model.SegmentInfo;

/**
 * A SegmentInfo that wraps a SegmentData for the other side of the IPC boundary.
 */
final class SegmentInfoProxy implements SegmentInfo {
    final SegmentData segmentData;
    final boolean isMain;

    SegmentInfoProxy(SegmentData segmentData, boolean isMain) {
        this.segmentData = segmentData;
        this.isMain = isMain;
    }

    @Override
    public int getId() {
        return segmentData.getId();
    }
}
