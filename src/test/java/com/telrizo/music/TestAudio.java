/*
 * Builds small audio files in memory for tests that need real files to scan and read tags from.
 * wav writes a RIFF header, a fmt chunk, zeroed samples and, when any tag is given, a LIST/INFO
 * chunk. flac writes the fLaC marker, a STREAMINFO block, a final Vorbis comment block and filler
 * bytes. Both hand the finished bytes to write, and the little-endian numbers go through le.
 */
package com.telrizo.music;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Small audio files for tests, written byte by byte. */
public final class TestAudio {
    private TestAudio() {
    }

    public static void write(File f, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    /** RIFF PCM, 8 kHz mono 16-bit silence, tags in a LIST/INFO chunk (unterminated, as jaudiotagger writes them). */
    public static void wav(File f, int seconds, String title, String artist, String album, String genre) throws IOException {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        info.write("INFO".getBytes(StandardCharsets.US_ASCII));
        infoField(info, "INAM", title);
        infoField(info, "IART", artist);
        infoField(info, "IPRD", album);
        infoField(info, "IGNR", genre);
        // 8000 samples per second at 2 bytes each, so 30 s gives 480000 bytes of silence.
        int data = seconds * 16000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        // The RIFF size counts everything after this field: WAVE (4), the fmt chunk with its
        // header (24), the data header (8), the samples, and the LIST chunk with its 8-byte header
        // only when a tag was added. For 30 s with no tags that is 480036.
        le(out, 4 + 24 + 8 + data + (info.size() > 4 ? 8 + info.size() : 0), 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 16000, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        le(out, data, 4);
        out.write(new byte[data]);
        // info holds only the 4 bytes of INFO when every tag is null, and then no LIST chunk is
        // written.
        if (info.size() > 4) {
            out.write("LIST".getBytes(StandardCharsets.US_ASCII));
            le(out, info.size(), 4);
            out.write(info.toByteArray());
        }
        write(f, out.toByteArray());
    }

    private static void infoField(ByteArrayOutputStream out, String id, String value) throws IOException {
        if (value == null) {
            return;
        }
        byte[] text = value.getBytes(StandardCharsets.US_ASCII);
        out.write(id.getBytes(StandardCharsets.US_ASCII));
        le(out, text.length, 4);
        out.write(text);
        // An odd-length value gets one pad byte so the next field starts on an even offset, while
        // the size field keeps the unpadded length.
        if (text.length % 2 != 0) {
            out.write(0);
        }
    }

    /** FLAC: STREAMINFO (44.1 kHz stereo 16-bit) and a Vorbis comment, then a stretch of frame bytes. */
    public static void flac(File f, int seconds, String title, String artist, String album, String genre) throws IOException {
        ByteArrayOutputStream comment = new ByteArrayOutputStream();
        byte[] vendor = "test".getBytes(StandardCharsets.US_ASCII);
        le(comment, vendor.length, 4);
        comment.write(vendor);
        String[] fields = {"TITLE=" + title, "ARTIST=" + artist, "ALBUM=" + album, "GENRE=" + genre};
        le(comment, fields.length, 4);
        for (String field : fields) {
            byte[] b = field.getBytes(StandardCharsets.UTF_8);
            le(comment, b.length, 4);
            comment.write(b);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("fLaC".getBytes(StandardCharsets.US_ASCII));
        out.write(new byte[]{0, 0, 0, 34});
        out.write(new byte[]{0x10, 0x00, 0x10, 0x00, 0, 0, 0, 0, 0, 0});
        // Sample rate goes in the top 20 bits, channels minus one (1 for stereo) and bits per
        // sample minus one (15) come next, and the total sample count fills the low 36 bits. 30 s
        // gives 1323000 samples.
        long bits = (44100L << 44) | (1L << 41) | (15L << 36) | (44100L * seconds);
        for (int i = 7; i >= 0; i--) {
            out.write((int) (bits >>> (8 * i)));
        }
        out.write(new byte[16]);
        // This block is flagged as the last metadata block, and its 24-bit length follows
        // big-endian.
        out.write(0x84);
        out.write(comment.size() >>> 16);
        out.write(comment.size() >>> 8);
        out.write(comment.size());
        out.write(comment.toByteArray());
        out.write(new byte[4096]);
        write(f, out.toByteArray());
    }

    /**
     * Writes the lowest byte first, because ByteArrayOutputStream.write keeps only the low 8 bits
     * of each shifted value.
     */
    private static void le(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }
}
