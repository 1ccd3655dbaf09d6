package app.ipc.model;

/**
 * A download chunk on the downloader's side; ChunkInfo carries it across the IPC boundary.
 */
public interface ChunkData {
}
