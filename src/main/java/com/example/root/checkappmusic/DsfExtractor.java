/*
 * Reads the header of a DSD audio file once, at construction, and keeps its sample rate, sample
 * count, duration in milliseconds and data offset for the getters. Paths ending in "dsf" are read
 * as a fixed 92-byte header with little-endian fields. Any other path is treated as DSDIFF and
 * walked chunk by chunk through a 64 KB window of the file, using big-endian sizes. The static
 * byte helpers decode both byte orders. Errors are caught and printed, which leaves unset values
 * at zero, and the file is closed before the constructor returns, so no handle outlives it.
 */
package com.example.root.checkappmusic;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DsfExtractor
{
  private final String TAG = "DSFExtractor";
  
   DsdFileType myFileType;
   
   private final int BlockSize = 4096;
   /**
    * Header bytes. For DSDIFF the same array also serves as a sliding window, and buf_count tracks
    * the file position of its first byte.
    */
   private byte[] dsfhead;
   /**
    * Number of bytes read up front, 92 or 65536. For DSDIFF it is later replaced by the file
    * position where sound data begins.
    */
   private int head_num = 92;
   private RandomAccessFile FIS;
   private long FileLength;
   private int samplerate;
   private int dsdsamplerate;
   private long SampleCount;
   private int Duration;
   private long readblock = 0;
   /**
    * Set to the initial read size before parsing, so it stays 92 or 65536 and does not follow the
    * DSDIFF data start later stored in head_num.
    */
   private int offset = 0;
   
   public DsfExtractor(String filePath) {
  try  {
    // Only the last three characters decide the type. A path shorter than three characters throws
    // here and is caught below, leaving every value at zero.
    if (filePath.substring(filePath.length() - 3).equalsIgnoreCase("dsf")) {
      this.myFileType = DsdFileType.DSD;
      this.head_num = 92;
    } else {
      this.myFileType = DsdFileType.DIFF;
      this.head_num = 65536;
    }

    this.FIS = new RandomAccessFile(filePath, "r");
    this.dsfhead = new byte[this.head_num];
    this.FIS.read(this.dsfhead, 0, this.head_num);
    this.offset = this.head_num;

    if (this.myFileType == DsdFileType.DSD) {
      // Sample rate comes from little-endian offset 56 and sample count from offset 64, and
      // samplerate is a 32nd of the rate, e.g. 2822400 gives 88200. Duration example: 2822400 * 60
      // samples at 2822400 Hz gives 60000 ms.
      this.dsdsamplerate = getInt32(this.dsfhead, 56);
      this.SampleCount = getInt64(this.dsfhead, 64);
      this.samplerate = (this.dsdsamplerate / 32);
      this.FileLength = this.FIS.length();
      this.Duration = ((int)(this.SampleCount * 1.0D * 1000.0D / this.dsdsamplerate));
    } else {
      // Walk the DSDIFF chunks; chunk ids are compared as little-endian ints
      int i_DST = 0;
      int count = 0;
      int buf_count = 0;
      long fileLength = this.FIS.length();
      // count is the absolute file offset of the next chunk id and buf_count the file offset of
      // dsfhead[0]. Each case advances count past what it consumed, and the loop ends only at the
      // "DSD " chunk or on an exception.
      while (i_DST == 0) {
        if (count < 0 || count >= fileLength) {
          throw new IOException("Chunk offset outside of file: " + count);
        }
        // Refills the window so that the 32 bytes from count are buffered, which is the most any
        // case reads (PROP reads up to count + 32).
        if (count + 32 > buf_count + this.dsfhead.length) {
          this.FIS.seek(count);
          if (this.FIS.read(this.dsfhead) < 0) {
            throw new IOException("Unexpected end of file at offset " + count);
          }
          buf_count = count;
        }

        switch (getInt32(this.dsfhead, count - buf_count)) {
        case 944591430: // "FRM8"
        case 1380275782: // "FVER"
          // Skips the 4-byte id, the 8-byte size and 4 more bytes, stepping into the container
          // instead of over it.
          count += 16;
          break;
        case 540230729: // "ID3 "
          count += 4;
          long chunksize = getDataLength(this.dsfhead, count - buf_count);
          // After count += 4, count points at the 8-byte size field, and the next chunk starts
          // size + 8 bytes later.
          count = nextChunkOffset(count, chunksize, fileLength);
          break;
        case 541348676: // "DSD "
          count += 4;
          // The 8-byte chunk size is taken as the sound data byte count. Duration = bytes / rate /
          // 2 * 8 * 1000, e.g. 705600 bytes at 2822400 Hz gives 1000 ms. The rate must already
          // have been read from PROP or FS, otherwise the division is by zero.
          this.SampleCount = getInt64Bigend(this.dsfhead, count - buf_count);
          this.Duration = ((int)((double) this.SampleCount / this.dsdsamplerate / 2.0D * 8.0D * 1000.0D));
          // sound data starts right after the chunk size
          this.head_num = count + 8;
          i_DST = 1;
          break;
        case 538989382: // "FS  "
          // Skips the id and size to reach the 4-byte big-endian sample rate.
          count += 12;
          this.dsdsamplerate = getInt32Bigend(this.dsfhead, count - buf_count);
          this.samplerate = (this.dsdsamplerate / 32);
          count += 4;
          break;
        case 1280198723: // "CHNL"
          count += 4;
          chunksize = getDataLength(this.dsfhead, count - buf_count);
          count = nextChunkOffset(count, chunksize, fileLength);
          break;
        case 1329812300: // "LSCO"
          // Consumes the id, the size and two bytes of data, using that fixed length instead of
          // reading the size.
          count += 14;
          break;
        case 1380994371: // "CMPR"
          count += 4;

          chunksize = getDataLength(this.dsfhead, count - buf_count);
          count = nextChunkOffset(count, chunksize, fileLength);
          break;
        case 1347375696: // "PROP", directly followed by the "FS  " chunk
          // Skips PROP's id, size and 4-byte form type, then the id and size of the chunk it
          // expects next, to read that chunk's rate.
          count += 16;
          count += 12;
          this.dsdsamplerate = getInt32Bigend(this.dsfhead, count - buf_count);
          this.samplerate = (this.dsdsamplerate / 32);
          count += 4;
          break;
        case 1397965377: // "ABSS"
          count += 4;

          chunksize = getDataLength(this.dsfhead, count - buf_count);
          count = nextChunkOffset(count, chunksize, fileLength);
          break;
        case 1702191872:
          count += 4;

          chunksize = getDataLength(this.dsfhead, count - buf_count);
          count = nextChunkOffset(count, chunksize, fileLength);
          break;
        default:
          count += 4;

          chunksize = getDataLength(this.dsfhead, count - buf_count);
          count = nextChunkOffset(count, chunksize, fileLength);
        }

      }

      this.FIS.seek(this.head_num);
      this.FileLength = this.FIS.length();
    }
  }
  catch (Exception e) {
    // Any failure, including the IOExceptions raised above, ends parsing here, with the fields
    // left as far as they had been set.
    e.printStackTrace();
  } finally {
    try {
      if (this.FIS != null) {
        // Because the file is closed in finally, the extractor keeps only the parsed numbers, and
        // any later read needs a new file handle.
        this.FIS.close();
        this.FIS = null;
      }
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }
}

  /**
   * Returns the offset just past a chunk whose size field starts at count, computed as count +
   * size + 8, e.g. count 100 with size 8 gives 116. Negative sizes and results beyond the file end
   * or the int range are rejected.
   */
  private static int nextChunkOffset(int count, long chunksize, long fileLength) throws IOException {
    long next = count + chunksize + 8L;
    if (chunksize < 0L || next > fileLength || next > Integer.MAX_VALUE) {
      throw new IOException("Invalid chunk size " + chunksize + " at offset " + count);
    }
    return (int) next;
  }

  public int getOffset() {
    return this.offset;
  }

  public int getDuration() {
    return this.Duration;
  }

  public int getSamplerate() {
    return this.samplerate;
  }

  public long getSampleCount() {
    return this.SampleCount;
  }

  /**
   * Reads four bytes most significant first, so 01 02 03 04 gives 0x01020304.
   */
  public static int getInt32Bigend(byte[] abs, int start) {
    return (abs[(start + 0)] & 0xFF) << 24 | (abs[(start + 1)] & 0xFF) << 16 | (abs[(start + 2)] & 0xFF) << 8 | (abs[(start + 3)] & 0xFF) << 0;
  }

  /**
   * Reads the same four bytes least significant first, so 01 02 03 04 gives 0x04030201.
   */
  public static int getInt32(byte[] abs, int start) {
    return (abs[(start + 3)] & 0xFF) << 24 | (abs[(start + 2)] & 0xFF) << 16 | (abs[(start + 1)] & 0xFF) << 8 | (abs[(start + 0)] & 0xFF) << 0;
  }

  /**
   * Eight-byte big-endian counterpart of getInt32Bigend. The long casts keep shifts of 32 and
   * above from wrapping as int.
   */
  public static long getInt64Bigend(byte[] abs, int start)
  {
    return (long) (abs[(start + 0)] & 0xFF) << 56 | (long) (abs[(start + 1)] & 0xFF) << 48 | (long) (abs[(start + 2)] & 0xFF) << 40 | (long) (abs[(start + 3)] & 0xFF) << 32 | (long) (abs[(start + 4)] & 0xFF) << 24 | (long) (abs[(start + 5)] & 0xFF) << 16 | (long) (abs[(start + 6)] & 0xFF) << 8 | (long) (abs[(start + 7)] & 0xFF) << 0;
  }

  /**
   * Eight-byte little-endian read, used for the .dsf header fields.
   */
  public static long getInt64(byte[] abs, int start)
  {
    return (long) (abs[(start + 7)] & 0xFF) << 56 | (long) (abs[(start + 6)] & 0xFF) << 48 | (long) (abs[(start + 5)] & 0xFF) << 40 | (long) (abs[(start + 4)] & 0xFF) << 32 | (long) (abs[(start + 3)] & 0xFF) << 24 | (long) (abs[(start + 2)] & 0xFF) << 16 | (long) (abs[(start + 1)] & 0xFF) << 8 | (long) (abs[(start + 0)] & 0xFF) << 0;
  }

  /**
   * Reads an 8-byte big-endian chunk size and rounds an odd size up by one, e.g. 7 becomes 8, so
   * the skip includes the pad byte.
   */
  public static long getDataLength(byte[] abs, int start)
  {
    long dsdsamplerate = (long) (abs[(start + 0)] & 0xFF) << 56 | (long) (abs[(start + 1)] & 0xFF) << 48 | (long) (abs[(start + 2)] & 0xFF) << 40 | (long) (abs[(start + 3)] & 0xFF) << 32 | (long) (abs[(start + 4)] & 0xFF) << 24 | (long) (abs[(start + 5)] & 0xFF) << 16 | (long) (abs[(start + 6)] & 0xFF) << 8 | (long) (abs[(start + 7)] & 0xFF) << 0;

    // chunks are padded to an even length
    if ((dsdsamplerate & 1L) != 0L) {
      dsdsamplerate += 1L;
    }
    return dsdsamplerate;
  }

  /**
   * DSD marks paths ending in "dsf", and DIFF covers every other path.
   */
  enum DsdFileType
  {
    DSD, DIFF;
  }
}
