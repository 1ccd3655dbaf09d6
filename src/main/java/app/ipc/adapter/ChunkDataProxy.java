package app.ipc.adapter;

import app.ipc.model.ChunkData;
import app.ipc.model.ChunkInfo;

/**
 * A ChunkData that wraps a ChunkInfo for the other side of the IPC boundary.
 */
final class ChunkDataProxy implements ChunkData {
    final ChunkInfo chunkInfo;

    ChunkDataProxy(ChunkInfo chunkInfo) {
        this.chunkInfo = chunkInfo;
    }
}
