/*
 * Reads the audio properties of a DSDIFF file ("FRM8" form of type "DSD ") for the jaudiotagger
 * reader framework. getEncodingInfo checks the form header, then walks the top-level chunks in
 * order, taking sample rate and channel count from the PROP properties. It stops at the DSD data
 * chunk, which gives the audio byte range and duration, or at the FRTE frame-info chunk of a DST
 * file. The two string-to-enum methods pick the branch for each chunk and property id, and sizes
 * are rounded up to even by checkDateToEven. getTag reads an ID3v2 tag only when BeginOfId3 is
 * nonzero, and readTag's buffer size comes from TagSeek, which only the DSD branch of
 * getEncodingInfo sets.
 */
package org.LanreBex.audio.dff;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.generic.AudioFileReader;
import org.jaudiotagger.audio.generic.GenericAudioHeader;
import org.jaudiotagger.audio.generic.Utils;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.id3.ID3v22Tag;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;

/**
 * Read Dff File
 *
 */
public class DffAudioFileReader extends AudioFileReader {
    private static final String TAG = "DffAudioFileReader";

    //FRM8
    public static final int SIGNATURE_LENGTH = 4;
    //Filesize
    public static final int FILESIZE_LENGTH = 8;
    //Chunk size
    public static final int CHUNKSIZE_LENGTH = 8;
    //MetaData Offset
    public static final int METADATA_OFFSET_LENGTH = 8;
    public static final int wzHeadLength = 132;
    public static final int TagBufferLength = 4;
    //Position of the DSD chunk size field
    public static int TagSeek;
    public static final int TagVerLength = 20;
    //form signature
    private static final String FMT_SIGNATURE = "FRM8";
    //dsd signature
    private static final String DSD_SIGNATURE = "DSD ";
    //the size must bigger than 40
    public static final int FMT_CHUNK_MIN_DATA_SIZE_ = 40;

    /**
     * Size value from the FRM8 header, decoded big-endian from eight bytes.
     */
    long FileLengthInTag;
    /**
     * Set once a DST chunk is met, marking compressed rather than plain DSD audio.
     */
    boolean isDst = false;

    /**
     * File offset where the ID3 data starts; the value 0 makes getTag return null.
     */
    long BeginOfId3 = 0;

    //Read the id3 data.
    private Tag readTag(RandomAccessFile file, long beginId3TagOffset) throws CannotReadException, IOException {
        file.seek(beginId3TagOffset);

        // Reads TagSeek bytes starting at the tag offset, so the whole tag must fit in that many
        // bytes.
        ByteBuffer tmpbuf = Utils.readFileDataIntoBufferLE(file, TagSeek);
        // Byte 3 of an ID3v2 header is the major version, which selects the tag class below.
        byte tmp = tmpbuf.get(3);
        try {
            logger.log(Level.FINE, "Start creating ID3v2 Tag for version: " + tmp);
            switch (tmp) {
                case 2:
                    return new ID3v22Tag(tmpbuf, "");
                case 3:
                    return new ID3v23Tag(tmpbuf, "");
                case 4:
                    return new ID3v24Tag(tmpbuf, "");
                default: {
                    logger.log(Level.WARNING, "Unknown major ID3v2 version " + tmp + ". Returning an empty ID3v2 Tag.");
                    // An unknown version gives an empty tag instead of failing the whole read.
                    return new ID3v24Tag();
                }
            }
        } catch (TagException e) {
            // Tag parsing errors are reported as a read failure of the file.
            throw new CannotReadException("Could not create ID3v2 Tag");
        }
    }

    /**
     * Top-level chunk ids that getEncodingInfo handles; UNKNOW stands for any other id.
     */
    enum ChunkId {
        FVER,
        PROP,
        DSD,
        DIIN,
        COMT,
        DST,
        FRTE,
        UNKNOW
    }

    /**
     * Matches the exact string, trailing spaces included; anything without an exact match gives
     * UNKNOW.
     */
    public ChunkId chgStrToNumber(String str) {
        if (str.equals("FVER")) {
            return ChunkId.FVER;
        } else if (str.equals("PROP")) {
            return ChunkId.PROP;
        } else if (str.equals("DSD ")) {
            return ChunkId.DSD;
        } else if (str.equals("DIIN ")) {
            return ChunkId.DIIN;
        } else if (str.equals("COMT ")) {
            return ChunkId.COMT;
        } else if (str.equals("DST ")) {
            return ChunkId.DST;
        } else if (str.equals("FRTE")) {
            return ChunkId.FRTE;
        }
        return ChunkId.UNKNOW;
    }

    /**
     * Property ids found inside the PROP chunk payload.
     */
    enum PropertyId {
        FS,
        CHNL,
        CMPR,
        LSCO,
        ABSS,
        ID3,
        UNKNOW
    }

    /**
     * Ids are compared with their padding, so "FS" must arrive as "FS" plus two spaces.
     */
    public PropertyId chgStrToNumber2(String str) {
        if (str.equals("FS  ")) {
            return PropertyId.FS;
        } else if (str.equals("CHNL")) {
            return PropertyId.CHNL;
        } else if (str.equals("CMPR")) {
            return PropertyId.CMPR;
        } else if (str.equals("LSCO")) {
            return PropertyId.LSCO;
        } else if (str.equals("ABSS")) {
            return PropertyId.ABSS;
        } else if (str.equals("ID3 ")) {
            return PropertyId.ID3;
        }
        return PropertyId.UNKNOW;
    }

    //Get Infomation.
    protected GenericAudioHeader getEncodingInfo(RandomAccessFile file) throws CannotReadException, IOException {
        GenericAudioHeader genericAudioHeader = new GenericAudioHeader();

        try {
            // Header layout is a 4-byte id, an 8-byte size and a 4-byte form type; the bytes are
            // fetched raw and the size is decoded big-endian.
            String sig = Utils.readFourBytesAsChars(Utils.readFileDataIntoBufferLE(file, SIGNATURE_LENGTH));
            FileLengthInTag = Utils.getLongBE(Utils.readFileDataIntoBufferLE(file, FILESIZE_LENGTH), 0, 7);
            String format = Utils.readFourBytesAsChars(Utils.readFileDataIntoBufferLE(file, SIGNATURE_LENGTH));

            if ((!FMT_SIGNATURE.equals(sig)) || (!DSD_SIGNATURE.equals(format))) {
                throw new CannotReadException("Not a valid dsf file. Content does not start with 'DSD '.");
            }

            //Getting FRM8 information.
            genericAudioHeader.setBitsPerSample(1);
            boolean read = true;
            // Continues only while at least 12 bytes remain, enough for a chunk id and its 8-byte
            // size.
            while (read && file.getFilePointer() <= file.length() - CHUNKSIZE_LENGTH - 4) {
                String chunkid = Utils.readFourBytesAsChars(Utils.readFileDataIntoBufferLE(file, 4));
                ChunkId eChunckId = chgStrToNumber(chunkid);
                switch (eChunckId) {
                    case FVER: {
                        // Skips the 8-byte size field and a 4-byte payload without reading either.
                        file.skipBytes(12);
                        continue;
                    }
                    case PROP: {
                        //Chunk length, padded to an even size.
                        long TmpLen = checkDateToEven(Utils.getLongBE(Utils.readFileDataIntoBufferLE(file, 8), 0, 7));
                        // Rejects sizes that cannot be cast to int or that run past the end of the
                        // file before the buffer is allocated.
                        if (TmpLen < 4 || TmpLen > Integer.MAX_VALUE || TmpLen > file.length() - file.getFilePointer()) {
                            throw new CannotReadException("Invalid PROP chunk size: " + TmpLen);
                        }

                        ByteBuffer propBuffer = Utils.readFileDataIntoBufferLE(file, (int) TmpLen);
                        // The first four bytes of the PROP payload come before the properties and
                        // are skipped.
                        int cnt = 4;
                        // A property is read only if its 4-byte id and 8-byte size both fit in the
                        // buffer.
                        while (cnt < TmpLen && cnt + 4 + CHUNKSIZE_LENGTH <= TmpLen) {
                            String PropStr = getIdName(propBuffer, cnt);
                            cnt += 4;

                            PropertyId ePropId = chgStrToNumber2(PropStr);

                            switch (ePropId) {
                                case FS: {
                                    // The size field is read but not used; FS is always taken as a
                                    // 4-byte sample rate.
                                    int chunkSize = Utils.getIntBE(propBuffer, cnt, cnt + 7);
                                    cnt += 8;
                                    // Ensures the 4 sample-rate bytes lie inside the PROP buffer.
                                    checkPropertyLength(4, 4, cnt, TmpLen);
                                    int sampleRate = Utils.getIntBE(propBuffer, cnt, cnt + 3);
                                    genericAudioHeader.setSamplingRate(sampleRate);
                                    cnt += 4;
                                    continue;
                                }
                                case CHNL: {
                                    long len = checkDateToEven(Utils.getIntBE(propBuffer, cnt, cnt + 7));
                                    cnt += 8;
                                    // CHNL must hold at least the 2-byte channel count.
                                    checkPropertyLength(len, 2, cnt, TmpLen);
                                    int channelNum = Utils.getIntBE(propBuffer, cnt, cnt + 1);
                                    cnt += 2;
                                    // Skips the rest of the CHNL payload so that cnt has moved
                                    // exactly len bytes past the size field.
                                    cnt += (int) len - 2;
                                    genericAudioHeader.setChannelNumber(channelNum);
                                    continue;
                                }
                                case CMPR: {
                                    long len = checkDateToEven(Utils.getIntBE(propBuffer, cnt, cnt + 7));
                                    cnt += 8;
                                    checkPropertyLength(len, 0, cnt, TmpLen);
                                    // The payload is skipped unread; only its padded size is
                                    // checked.
                                    cnt += (int) len;
                                    continue;
                                }
                                case LSCO: {
                                    long len = checkDateToEven(Utils.getIntBE(propBuffer, cnt, cnt + 7));
                                    cnt += 8;
                                    checkPropertyLength(len, 0, cnt, TmpLen);
                                    cnt += (int) len;
                                    continue;
                                }
                                case ABSS: {
                                    long len = checkDateToEven(Utils.getIntBE(propBuffer, cnt, cnt + 7));
                                    cnt += 8;
                                    checkPropertyLength(len, 0, cnt, TmpLen);
                                    cnt += (int) len;
                                    continue;
                                }
                                case ID3: {
                                    long len = checkDateToEven(Utils.getIntBE(propBuffer, cnt, cnt + 7));
                                    cnt += 8;
                                    checkPropertyLength(len, 0, cnt, TmpLen);
                                    cnt += (int) len;
                                    continue;
                                }
                                default:
                                    continue;
                            }
                        }
                        // One bit per sample, so bit rate in kbit/s is channels times rate over
                        // 1000; 2 channels at 2822400 Hz give 5644800/1000 = 5644 in integer
                        // division.
                        genericAudioHeader.setBitRate(genericAudioHeader.getChannelNumber() * genericAudioHeader.getSampleRateAsNumber() / 1000);
                        continue;
                    }
                    case DSD: {
                        // Records where the DSD size field sits before reading it.
                        TagSeek = (int) file.getFilePointer();
                        long dataLength = Utils.getLongBE(Utils.readFileDataIntoBufferLE(file, CHUNKSIZE_LENGTH), 0, 7);

                        long position = file.getFilePointer();
                        genericAudioHeader.setAudioDataLength(dataLength);
                        genericAudioHeader.setAudioDataStartPosition(position);
                        genericAudioHeader.setAudioDataEndPosition(position + dataLength);
                        // Duration is bits over bits per second: 70560000 bytes × 8 / (2 ×
                        // 2822400) = 100 seconds.
                        genericAudioHeader.setPreciseLength((dataLength * 8.0F / (genericAudioHeader.getChannelNumber() * genericAudioHeader.getSampleRateAsNumber())));
                        genericAudioHeader.setEncodingType("Dsd file");
                        // Moves past the audio data to the end of the chunk.
                        file.seek(position + dataLength);
                        System.out.println(file.getFilePointer());
                        // Clearing read ends the chunk loop after the switch's break.
                        read = false;
                        break;
                    }
                    case DIIN: {
                        long TmpLen = checkDateToEven(Utils.getIntBE(Utils.readFileDataIntoBufferLE(file, 8), 0, 7));
                        file.skipBytes((int) TmpLen);
                        continue;
                    }
                    case COMT: {
                        long TmpLen = checkDateToEven(Utils.getIntBE(Utils.readFileDataIntoBufferLE(file, 8), 0, 7));
                        file.skipBytes((int) TmpLen);
                        continue;
                    }
                    case DST: {
                        isDst = true;
                        // Skips only the DST size field, so the chunks nested inside (such as
                        // FRTE) are read by the next iterations.
                        file.skipBytes(8);
                        continue;
                    }
                    case FRTE: {
                        // Chunk size, read before the frame fields but not used further.
                        long DataSize = Utils.getIntBE(Utils.readFileDataIntoBufferLE(file, 8), 0, 7);
                        long position = file.getFilePointer();
                        int FrameCount = Utils.getIntBE(Utils.readFileDataIntoBufferLE(file, 4), 0, 3);
                        int FrameRate = Utils.getIntBE(Utils.readFileDataIntoBufferLE(file, 2), 0, 1);

                        if (FrameRate != 0) {
                            // Duration is frames over frame rate; 7500 frames at 75 frames per
                            // second give 100 seconds, and a zero rate leaves the length unset.
                            genericAudioHeader.setPreciseLength((double) FrameCount / FrameRate);
                        }
                        genericAudioHeader.setEncodingType("Dst file");
                        // Frame information is enough, so the scan stops here.
                        read = false;
                        break;
                    }
                    default: {
                        // Any other chunk is skipped by its size rounded up to even.
                        long TmpLen = checkDateToEven(Utils.getIntBE(Utils.readFileDataIntoBufferLE(file, 8), 0, 7));
                        file.skipBytes((int) TmpLen);
                    }
                }
            }
        } catch (IOException ioe) {
            throw ioe;
        }
        return genericAudioHeader;
    }

    /**
     * Uses absolute gets, so the buffer position is not changed and the caller advances cnt
     * itself.
     */
    String getIdName(ByteBuffer byteBuffer, int cnt) {
        byte[] array = new byte[4];
        for (int i = 0; i < 4; i++) {
            array[i] = byteBuffer.get(i + cnt);
        }
        String str = new String(array, 0, 4, StandardCharsets.US_ASCII);
        return str;
    }

    protected Tag getTag(RandomAccessFile file) throws CannotReadException, IOException {
        // Without a known tag offset no tag is returned.
        if (BeginOfId3 == 0) {
            return null;
        }
        return readTag(file, BeginOfId3);
    }

    /**
     * Requires len ≥ minLen and len within the bytes left after cnt; with propLen 100, cnt 90 and
     * len 12, 12 > 10 throws.
     */
    private static void checkPropertyLength(long len, long minLen, int cnt, long propLen) throws CannotReadException {
        if (len < minLen || len > propLen - cnt) {
            throw new CannotReadException("Invalid property size: " + len);
        }
    }

    /**
     * Rounds odd sizes up to count the pad byte after an odd-length payload; 5 becomes 6 and 6
     * stays 6.
     */
    public long checkDateToEven(long data) {
        if ((data & 1) != 0) {
            data = data + 1;
        }
        return data;
    }
}
