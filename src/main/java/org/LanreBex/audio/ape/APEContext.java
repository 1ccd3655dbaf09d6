package org.LanreBex.audio.ape;

/**
 * The byte[] constructor fills the fields in file order through one cursor, ByteIndex.
 */
public class APEContext {
	public int ByteIndex;
	/* reads a big-endian int at ByteIndex and advances it */
	public int byteArrayToInt(byte[] b) {
		// Java evaluates operands left to right, so bytes +3, +2 and +1 are read before the last
		// term moves ByteIndex on by four. Bytes 00 00 01 02 give 258.
		return   b[ByteIndex + 3] & 0xFF |
		        (b[ByteIndex + 2] & 0xFF) << 8 |
		        (b[ByteIndex + 1] & 0xFF) << 16 |
		        (b[(ByteIndex += 4) - 4] & 0xFF) << 24;
	}
	/* reads a big-endian short at ByteIndex and advances it */
	public short byteArrayToShort(byte[] b) {
		// The first byte is read before ByteIndex moves on by two; bytes 01 02 give 258.
		return (short) ((b[ByteIndex] & 0xFF) << 8 |
		        				b[(ByteIndex += 2) - 1] & 0xFF);
	}
    public byte   magic[] = new byte[4];
	public byte   md5[] = new byte[16];
	public int    junklength = 0;
	public int    firstframe = 0; /* 第一个音频帧开始索引 */
	public int    totalsamples = 0; /* 总共的采样 */
    public int   currentframe = 0;
    public APEFrame[] frames;
    public short    fileversion = 0;
	public short    padding1 = 0;
	public int    descriptorlength = 0;
	public int    headerlength = 0;	/* 头信息长度 */
	public int    seektablelength = 0;
	public int    wavheaderlength = 0;
	public int    audiodatalength = 0;/* 音频数据实际长度低4个字节 */
	/**
	 * The full audio data length is ((long) audiodatalength_high << 32) | (audiodatalength &
	 * 0xFFFFFFFFL).
	 */
	public int    audiodatalength_high = 0; /* 音频数据实际长度高4个字节 */
	public int    wavtaillength = 0;       /* wav尾部长度 */
	public short    compressiontype = 0; /* 压缩类型 */
	public short   formatflags = 0; /* any format flags */
	public int    blocksperframe = 0; /* number of samples per frame  */
	public int    finalframeblocks = 0; /* number of samples in final frame  */
	public int    totalframes = 0; /* number of frames in file  */
	public short   bps = 0;
	public short   channels = 0;
	public int    samplerate = 0;
	public int    bittable = 0;
    public byte    seektable[];
    public APEContext() {
    }
    /**
     * Reads from offset 0 without bounds checks; data needs at least 96 bytes or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public APEContext(byte[] data){
    	ByteIndex = 0;
    	magic = new byte[4];
    	md5 = new byte[16];
    	junklength = byteArrayToInt(data);
        firstframe = byteArrayToInt(data); /* 第一个音频帧开始索引 */
        totalsamples = byteArrayToInt(data); /* 总共的采样 */
        currentframe = byteArrayToInt(data);
        magic[0] = data[ByteIndex++];
        magic[1] = data[ByteIndex++];
        magic[2] = data[ByteIndex++];
        magic[3] = data[ByteIndex++];
        fileversion = byteArrayToShort(data);
        padding1 = byteArrayToShort(data);
        descriptorlength = byteArrayToInt(data);
    	headerlength = byteArrayToInt(data);	/* 头信息长度 */
    	seektablelength = byteArrayToInt(data);
    	wavheaderlength = byteArrayToInt(data);
    	audiodatalength = byteArrayToInt(data);/* 音频数据实际长度低4个字节 */
    	audiodatalength_high = byteArrayToInt(data); /* 音频数据实际长度高4个字节 */
    	wavtaillength = byteArrayToInt(data);       /* wav尾部长度 */
    	for(int i=0;i<md5.length;i++)
    		md5[i] = data[ByteIndex++];
    	compressiontype = byteArrayToShort(data); /* 压缩类型 */
    	formatflags = byteArrayToShort(data); /* any format flags */
    	blocksperframe = byteArrayToInt(data); /* number of samples per frame  */
    	finalframeblocks = byteArrayToInt(data); /* number of samples in final frame  */
    	totalframes = byteArrayToInt(data); /* number of frames in file  */
    	bps = byteArrayToShort(data);
    	channels = byteArrayToShort(data);
    	samplerate = byteArrayToInt(data);
    	bittable = byteArrayToInt(data);
    }
}
