package org.LanreBex.audio.aiff.chunk;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lombok.SneakyThrows;

import org.jaudiotagger.audio.iff.ChunkHeader;

/**
 * A chunk reader.
 * 
 */
public abstract class AiffChunkReader {

	/**
	 * Read the chunk into a {@link ByteBuffer}.
	 * @param raf the RandomAccessFile from which to read the chunk data
	 * @param chunkHeader the header for this chunk
	 * @return a ByteBuffer containing the data from the chunk
	 */
	@SneakyThrows
	protected ByteBuffer readChunkDataIntoBuffer(RandomAccessFile raf, ChunkHeader chunkHeader) {
		final long size = chunkHeader.getSize();
		final long remaining = raf.length() - raf.getFilePointer();
		// Rejects negative sizes, sizes too big for an int buffer and sizes past end of file, so
		// the cast below cannot overflow.
		if (size < 0 || size > Integer.MAX_VALUE || size > remaining) {
			throw new IOException("Chunk size " + size + " exceeds available data " + remaining);
		}
		final ByteBuffer chunkData = ByteBuffer.allocateDirect((int) size);
		// AIFF chunk fields are big-endian; a SOWT compression code flags little-endian samples,
		// not the chunk layout.
		chunkData.order(ByteOrder.BIG_ENDIAN);
		raf.getChannel().read(chunkData);
		((Buffer) chunkData).position(0);
		return chunkData;
	}
	
}
