package org.LanreBex.audio.ape;

public class APETagContext {
		public int ByteIndex;
	public int tagVersion = 0;
    public int tagSize = 0;
    public int tagItemNum = 0;
    public int tagFlag = 0;
    
    public int itemValueLength = 0;
    public int itemFlag = 0;
    
    
    
	/* reads a big-endian int at ByteIndex and advances it */
	public int byteArrayToInt(byte[] b) {
		// Operands evaluate left to right: bytes +3, +2 and +1 are read before the last term
		// advances ByteIndex by four.
		return   b[ByteIndex + 3] & 0xFF |
		        (b[ByteIndex + 2] & 0xFF) << 8 |
		        (b[ByteIndex + 1] & 0xFF) << 16 |
		        (b[(ByteIndex += 4) - 4] & 0xFF) << 24;
	}
	/* reads a big-endian short at ByteIndex and advances it */
	public short byteArrayToShort(byte[] b) {
		return (short) ((b[ByteIndex] & 0xFF) << 8 |
		        				b[(ByteIndex += 2) - 1] & 0xFF);
	}
}
