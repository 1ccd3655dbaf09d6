package app.ipc.adapter;

import app.ipc.model.ChunkData;
import app.ipc.model.ChunkInfo;

/**
 * A ChunkInfo that wraps a ChunkData for the other side of the IPC boundary.
 */
final class ChunkInfoProxy implements ChunkInfo {
    final ChunkData chunkData;

    ChunkInfoProxy(ChunkData chunkData) {
        this.chunkData = chunkData;
    }
}
