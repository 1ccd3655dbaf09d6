package app.ipc.model;

/**
 * A download chunk as it crosses the IPC boundary; the counterpart of ChunkData.
 */
public interface ChunkInfo {
}
