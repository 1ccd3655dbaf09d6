/*
 * Reads the stream details and the APE tag of a Monkey's Audio file for jaudiotagger's
 * AudioFileReader. getEncodingInfo finds the "MAC " marker in one of three places: at the start of
 * the file, after an ID3v2 tag, or within the 100 bytes after the first four. It then parses one
 * of two header layouts chosen by version, fills a GenericAudioHeader, and stores in tagSeek the
 * offset just past the sections that follow the marker. getTag seeks to tagSeek and reads tag
 * items, either counted from an APEv2 header or listed until a footer. It passes each key and
 * value to readItemValueIntoApetag, which maps known keys onto an APETAGEXV2. getTag therefore
 * relies on an earlier getEncodingInfo call on the same instance.
 */
package org.LanreBex.audio.ape;

import android.util.Log;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

import org.jaudiotagger.audio.generic.AudioFileReader;
import org.jaudiotagger.audio.generic.GenericAudioHeader;
import org.jaudiotagger.audio.generic.Utils;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;

/**
 * APE audio file reader.
 *
 */
public class ApeAudioFileReader extends AudioFileReader
{

    /**
     * Inclusive bounds on the version that follows the marker; getEncodingInfo returns null for
     * any other version, so 3990 is read and 4300 is not.
     */
    final int APE_MIN_VERSION = 3800;
    final int APE_MAX_VERSION = 4200;

    final long UINT_MAX = -1;

    /**
     * Format-flag bits; only the peak-level, seek-element, 8-bit and 24-bit bits are tested, and
     * only for versions below 3980.
     */
    final int MAC_FORMAT_FLAG_8_BIT = 1;
    final int MAC_FORMAT_FLAG_CRC = 2;
    final int MAC_FORMAT_FLAG_HAS_PEAK_LEVEL = 4;
    final int MAC_FORMAT_FLAG_24_BIT = 8;
    final int MAC_FORMAT_FLAG_HAS_SEEK_ELEMENTS = 16;
    final int MAC_FORMAT_FLAG_CREATE_WAV_HEADER = 32;

    final int APE_EXTRADATA_SIZE = 6;

    /**
     * Offset where getTag starts reading; getEncodingInfo sets it and it stays 0 until then.
     */
    int tagSeek=0;

    /**
     * Size of the window searched for the marker when the file doesn't start with it.
     */
    int headSeekLength=100;

    /**
     * Maps one item onto apetag by exact, case-sensitive key comparison; key16 is the hex of the
     * key's raw bytes, for a key matched by its bytes. Items with unmatched keys are dropped, and
     * a setField failure is printed and the item skipped.
     */
    private void readItemValueIntoApetag(String value,String key,APETAGEXV2 apetag,String key16){
        if ("Album".equals(key)) {
            try {
                apetag.setField(FieldKey.ALBUM, value);
            } catch (KeyNotFoundException e) {
                e.printStackTrace();
            } catch (FieldDataInvalidException e) {
                e.printStackTrace();
            }
        }else if ("Artist".equals(key)) {
            try {
                apetag.setField(FieldKey.ARTIST, value);
            } catch (KeyNotFoundException e) {
                e.printStackTrace();
            } catch (FieldDataInvalidException e) {
                e.printStackTrace();
            }
        }else if ("Genre".equals(key)) {
            try {
                apetag.setField(FieldKey.GENRE, value);
            } catch (KeyNotFoundException e) {
                e.printStackTrace();
            } catch (FieldDataInvalidException e) {
                e.printStackTrace();
            }
        }else if (key.contains("Cover Art ")) {
            try{
                if(value.contains("Cover Art ")) {
                    // The value is ISO-8859-1 text, so each char is one file byte; the prefix cut
                    // before the image data is 22 chars when the value contains the key text, 11
                    // for "hello.jpeg" (its 10 chars and one more), and otherwise 10.
                    apetag.setImage(value.substring(22));
                }else if(value.startsWith("hello.jpeg")){
                    apetag.setImage(value.substring(11));
                }else {
                    apetag.setImage(value.substring(10));
                }
            }catch (OutOfMemoryError err){
                Log.d("long","ape歌曲图片读取内存溢出---apeAudioFileReader.java");
            }
        }else if ("Year".equals(key)) {
            try {
                apetag.setField(FieldKey.YEAR, value);
            } catch (KeyNotFoundException e) {
                e.printStackTrace();
            } catch (FieldDataInvalidException e) {
                e.printStackTrace();
            }
        }else if ("Track".equals(key)) {
            try {
                apetag.setField(FieldKey.TRACK, value);
            } catch (KeyNotFoundException e) {
                e.printStackTrace();
            } catch (FieldDataInvalidException e) {
                e.printStackTrace();
            }
        }else if ("e7a29fe78987".equals(key16)) {
            try {
                apetag.setField(FieldKey.DISC_NO, value);
            } catch (KeyNotFoundException e) {
                e.printStackTrace();
            } catch (FieldDataInvalidException e) {
                e.printStackTrace();
            }catch (Exception e){
                Log.v("long","ape disc_no 处理出错");
            }
        }else if ("Title".equals(key)) {
            try {
                apetag.setField(FieldKey.TITLE, value);
            } catch (KeyNotFoundException e) {
                e.printStackTrace();
            } catch (FieldDataInvalidException e) {
                e.printStackTrace();
            }
        }else if ("replaygain_track_gain".equals(key)){
            // FieldKey has no replay gain keys: the gain is kept under the APE item key as field id.
            apetag.setItem(APETAGEXV2.APETAG_TRACK_GAIN, value);
        }else if ("replaygain_album_gain".equals(key)){
            apetag.setItem(APETAGEXV2.APETAG_ALBUM_GAIN, value);
        }
    }

    /* lower-case hex of the bytes, two digits each: "AGEX" gives "41474558" */
    static String toHexString1(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /* hex of the buffer's bytes from 0 to its limit; the position is left as it is */
    static String toHexString1(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.limit()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buffer.get(i);
        }
        return toHexString1(bytes);
    }

    /* byte offset of the first "MAC " in the first count bytes of data, or -1 */
    private static int indexOfMac(byte[] data, int count) {
        // The bound i + 4 <= count keeps the four-byte compare inside the bytes read; a count of
        // -1 from a read at end of file skips the loop and gives -1.
        for (int i = 0; i + 4 <= count; i++) {
            if (data[i] == 'M' && data[i + 1] == 'A' && data[i + 2] == 'C' && data[i + 3] == ' ') {
                return i;
            }
        }
        return -1;
    }

    @SneakyThrows
    short avio_rl16(RandomAccessFile raf){
        ByteBuffer bb=Utils.readFileDataIntoBufferLE(raf,2);
        return (short)Utils.getLongLE(bb,0,1);
    }

    @SneakyThrows
    int avio_rl32(RandomAccessFile raf){
        ByteBuffer bb= Utils.readFileDataIntoBufferLE(raf,4);
        return (int)Utils.getLongLE(bb,0,3);
    }

    /**
     * Read the  details of the audio file
     *
     * @param  raf  is the RandomAccessFile corresponding to the audio file containing the encoding information
     * @return AudioHeader object containing info, or null if no supported APE header is found
     *
     */
    @Override
    @SneakyThrows
    protected GenericAudioHeader getEncodingInfo(RandomAccessFile raf){


        APEContext ape = new APEContext();
        GenericAudioHeader info=new GenericAudioHeader();


        ByteBuffer b= Utils.readFileDataIntoBufferLE(raf,4);
        String ch0 = Utils.readFourBytesAsChars(b);
        long macStart=0;

        // At this point four bytes have been read; when they are the marker, the pointer already
        // sits at the version field.
        if(!"MAC ".equals(ch0)){
            if("ID3".equals(ch0.substring(0,3))){
                // Skips the two bytes after those four, so the pointer reaches offset 6, where the
                // ID3v2 size starts.
                raf.skipBytes(2);
                ByteBuffer bufFrameLenght = Utils.readFileDataIntoBufferLE(raf, 4);
                // Synchsafe size with 7 bits per byte: bytes 00 00 02 01 give 2*128+1 = 257. The
                // masks keep it non-negative, and a size past the end of the file returns null.
                long  frameLenght=((bufFrameLenght.get(0)&0x7F)<<21)|((bufFrameLenght.get(1)&0x7F)<<14)
                        |((bufFrameLenght.get(2)&0x7F)<<7)|(bufFrameLenght.get(3)&0x7F);
                if(frameLenght<0 || frameLenght>raf.length()-raf.getFilePointer()){
                    return null;
                }

                int skiplenght=0;
                raf.seek(10+frameLenght);
                byte[] after=new byte[headSeekLength];
                // Near the end of the file the read may return fewer than 100 bytes, and only
                // those are searched.
                int lenght=indexOfMac(after, raf.read(after));
                if(lenght<0){
                    return null;
                }
                // 10 byte ID3 header, the tag, then the 4 byte "MAC " marker
                macStart=10+frameLenght+lenght;
                skiplenght=(int)(macStart+4);
                raf.seek(skiplenght);
            }else{
                int skiplenght=0;
                // The 100 bytes after the first four are hex-encoded and split on a fixed hex
                // pattern; half the first piece's length in digits is the match's byte offset in
                // the window. With no match, that piece is the whole string and null is returned.
                ByteBuffer bufTrackCount = Utils.readFileDataIntoBufferBE(raf,headSeekLength);
                byte[] bufs=new byte[headSeekLength];
                bufTrackCount.get(bufs);
                String temp=toHexString1(bufs);
                String tempByfour[]=temp.split("4d4143");
                int lenght=tempByfour[0].length();
                if(lenght==temp.length()){
                    return null;
                }
                skiplenght=skiplenght+lenght/2;
                // the search began after the first 4 bytes
                macStart=4+lenght/2;
                // A first piece of 20 digits gives window offset 10, so the match is at file
                // offset 14 and the version is read at 10+4+4 = 18.
                skiplenght=skiplenght+4+4;
                raf.seek(skiplenght);
            }
        }

        int n;
        short versionShort = avio_rl16(raf);

        // Compared as a signed short.
        if(versionShort<APE_MIN_VERSION ||  versionShort>APE_MAX_VERSION)
            return null;

        // From 3980 on, a descriptor holding section lengths comes before the header; older files
        // have only a header.
        if (versionShort >= 3980)
        {
            ape.padding1 = avio_rl16(raf);

            ape.descriptorlength = avio_rl32(raf);
            ape.headerlength = avio_rl32(raf);
            ape.seektablelength = avio_rl32(raf);
            ape.wavheaderlength = avio_rl32(raf);
            ape.audiodatalength = avio_rl32(raf);
            ape.audiodatalength_high = avio_rl32(raf);
            ape.wavtaillength = avio_rl32(raf);

            for (n = 0; n < ape.md5.length; n++)
                ape.md5[n] = raf.readByte();

            // The code counts 52 descriptor bytes as already read from the marker on; a longer
            // descriptor is skipped over so the header fields are read from its start.
            if(ape.descriptorlength > 52)
                raf.skipBytes(ape.descriptorlength - 52);

            ape.compressiontype = avio_rl16(raf);
            ape.formatflags = avio_rl16(raf);
            ape.blocksperframe = avio_rl32(raf);
            ape.finalframeblocks = avio_rl32(raf);
            ape.totalframes = avio_rl32(raf);
            ape.bps = avio_rl16(raf);
            ape.channels = avio_rl16(raf);
            ape.samplerate = avio_rl32(raf);
            // A zero or negative rate returns null before it can be used as a divisor.
            if(ape.samplerate<=0)
                return null;
            // Total samples are the full frames plus the shorter final one. For example, 73728
            // blocks per frame, 3 frames and 1000 final blocks at 44100 Hz give (147456 + 1000) /
            // 44100 ≈ 3.37 s; the long cast keeps the product out of int overflow.
            info.setPreciseLength(
                    (ape.finalframeblocks + (long)ape.blocksperframe *
                            (ape.totalframes - 1)) /(double)ape.samplerate );
            info.setSamplingRate(ape.samplerate);
            info.setBitsPerSample(ape.bps);
            // Computed from the uncompressed PCM parameters with integer division: 2 channels at
            // 16 bits and 44100 Hz give 1411200 / 1024 = 1378.
            info.setBitRate(ape.channels * ape.bps * ape.samplerate / 1024);
        }
        else
        {
            ape.descriptorlength = 0;
            // Older headers have a fixed 32-byte base, which grows by 4 for each optional field
            // present below.
            ape.headerlength = 32;

            ape.compressiontype = avio_rl16(raf);
            ape.formatflags = avio_rl16(raf);
            ape.channels = avio_rl16(raf);
            ape.samplerate = avio_rl32(raf);
            ape.wavheaderlength = avio_rl32(raf);
            ape.wavtaillength = avio_rl32(raf);
            ape.totalframes = avio_rl32(raf);
            ape.finalframeblocks = avio_rl32(raf);

            if ((ape.formatflags & MAC_FORMAT_FLAG_HAS_PEAK_LEVEL)!= 0)
            {
                raf.skipBytes(4);
                ape.headerlength += 4;
            }

            if ((ape.formatflags & MAC_FORMAT_FLAG_HAS_SEEK_ELEMENTS) != 0)
            {
                ape.seektablelength = avio_rl32(raf);
                ape.headerlength += 4;
                // The count of seek entries is turned into bytes, 4 per entry.
                ape.seektablelength *= 4;
            }

            // When both size bits are set, 8-bit wins; with neither set, 16 bits is used.
            if ((ape.formatflags & MAC_FORMAT_FLAG_8_BIT) != 0) {
                ape.bps = 8;
            } else if ((ape.formatflags & MAC_FORMAT_FLAG_24_BIT)!= 0){
                ape.bps = 24;
            } else {
                ape.bps = 16;
            }

            info.setSamplingRate(ape.samplerate);
            info.setBitsPerSample(ape.bps);
            info.setBitRate(ape.channels * ape.bps * ape.samplerate / 1024);
            // these headers hold no blocks per frame: it follows from the version and compression
            ape.blocksperframe = versionShort >= 3950 ? 73728 * 4
                    : versionShort >= 3900 || (versionShort >= 3800 && ape.compressiontype >= 4000) ? 73728 : 9216;
            // Uses the blocksperframe derived above: version 3920 gives 73728 and 3960 gives
            // 294912.
            info.setPreciseLength(
                    (ape.finalframeblocks + (long)ape.blocksperframe *
                            (ape.totalframes - 1)) /(double)ape.samplerate );

        }
        info.setChannelNumber(ape.channels);

        // The tag is expected right after the descriptor, header, seek table, WAV header, audio
        // and WAV tail, counted from macStart; the sum is cut to int.
        tagSeek=(int)(macStart+ape.descriptorlength+ape.headerlength+ape.seektablelength+ape.wavheaderlength+ape.audiodatalength+ape.wavtaillength);
        return info;
    }

    @Override
    @SneakyThrows
    protected Tag getTag(RandomAccessFile raf){
        // The method returns apetag holding whichever items matched, or null as soon as the bytes
        // at tagSeek don't parse.
        APETagContext apeTag=new APETagContext();
        APETAGEXV2 apetag=new APETAGEXV2();

        raf.seek(tagSeek);
        ByteBuffer b1=Utils.readFileDataIntoBufferLE(raf,4);
        ByteBuffer b2=Utils.readFileDataIntoBufferLE(raf,4);
        Utils.getLongLE(b1,0,3);

        String hnum=toHexString1(b2);
        // When bytes 1 to 3 of the second word are zero, tagSeek is taken as the first item itself
        // (a size word, then a flags word), with no header before it.
        if("000000".equals(hnum.substring(2))){

            // Fewer than 32 bytes left can't hold a footer, so there is no tag.
            if(raf.length()-tagSeek<32){
                return null;
            }
            raf.seek(tagSeek);

            String nextTagAdr="";

            ByteBuffer b1a=Utils.readFileDataIntoBufferLE(raf,4);
            ByteBuffer b2a=Utils.readFileDataIntoBufferLE(raf,4);

            int b1aint=(int)Utils.getLongLE(b1a,0,3);
            nextTagAdr=toHexString1(b2a);

            // Items are read until the flags word of a pair reads "AGEX", as the end of the
            // footer's 8-byte APEv2 preamble does.
            while(!"41474558".equals(nextTagAdr)) {
                byte[] buf1=new byte[1];
                raf.read(buf1);
                String keyAdd="";
                String tempKey16="";
                // Key bytes are read one at a time up to the zero terminator and kept both as text
                // and as hex; end of file inside a key returns null.
                while (buf1[0]!=0){
                    keyAdd+=new String(buf1, StandardCharsets.ISO_8859_1);
                    String hexS2=toHexString1(buf1);
                    tempKey16+=hexS2;
                    if(raf.read(buf1)<0){
                        return null;
                    }
                }
                // An empty key or one over 30 chars means these bytes aren't an item, so parsing
                // stops.
                if("".equals(keyAdd) || keyAdd.length()>30 ){
                    return null;
                }
                String keyadded=keyAdd;
                // The value size must lie between 0 and 10,000,000 and fit in what's left of the
                // file before any buffer is allocated.
                if(b1aint>10000000 || b1aint<0 || b1aint>raf.length()-raf.getFilePointer()){
                    return null;
                }

                ByteBuffer keysBuf=Utils.readFileDataIntoBufferBE(raf,b1aint);
                byte[] bufs=new byte[b1aint];
                keysBuf.get(bufs);

                // ISO-8859-1 maps each byte to one char, so binary values keep every byte and the
                // string length equals the byte count.
                String valueAdd=new String(bufs, StandardCharsets.ISO_8859_1);

                readItemValueIntoApetag(valueAdd,keyadded,apetag,tempKey16);

                // The next pair is either the following item's size and flags or the footer
                // preamble that ends the loop.
                b1a=Utils.readFileDataIntoBufferLE(raf,4);
                b2a=Utils.readFileDataIntoBufferLE(raf,4);

                b1aint=(int)Utils.getLongLE(b1a,0,3);
                nextTagAdr=toHexString1(b2a);
            }
        }else if("41474558".equals(hnum)){

            // 64 bytes is room for a 32-byte header and a 32-byte footer.
            if(raf.length()-tagSeek<64){
                return null;
            }

            // version and tag size
            raf.skipBytes(8);

            // A zero or negative count reads no items, and the empty apetag is returned.
            apeTag.tagItemNum=avio_rl32(raf);
            // flags and reserved bytes
            raf.skipBytes(12);

            while(apeTag.tagItemNum>0) {
                // Each item is a value size, a 4-byte flags word that is skipped, the
                // zero-terminated key, then the value.
                int apeLength1=avio_rl32(raf);
                raf.skipBytes(4);
                byte[] buf1=new byte[1];
                raf.read(buf1);
                String keyAdd="";
                String tempKey16="";
                while (buf1[0]!=0){
                    keyAdd+=new String(buf1,StandardCharsets.ISO_8859_1 );
                    String hexS2=toHexString1(buf1);
                    tempKey16+=hexS2;
                    if(raf.read(buf1)<0){
                        return null;
                    }
                }
                String keyadded=keyAdd;
                // Same size bounds as the headerless layout, except there is no 10,000,000 cap.
                if(apeLength1<0 || apeLength1>raf.length()-raf.getFilePointer()){
                    return null;
                }
                ByteBuffer keysBuf=Utils.readFileDataIntoBufferBE(raf,apeLength1);
                byte[] bufs=new byte[apeLength1];
                keysBuf.get(bufs);
                String valueAdd=new String(bufs, StandardCharsets.ISO_8859_1);

                readItemValueIntoApetag(valueAdd,keyadded,apetag,tempKey16);
                apeTag.tagItemNum--;
            }
        }else{
            // Neither layout was found at tagSeek.
            Log.d("long","APE TAG READ ERROR" );
            return null;
        }
        return apetag;
    }
}
