/*
 * Describes one PCM audio format (sample rate, sample format, bits per sample, channel count and
 * channel layout) and converts it to and from the colon-separated key=value text that the filter
 * chain sends to native code. The string constructor parses that text and takes the bit depth from
 * the sample format, and toString writes the text back out. The other two constructors build a
 * format directly. SampleFormat pairs each format with a numeric id, a bit width and a short name,
 * and Keys holds the key spelling that parsing and printing share.
 */
package com.syrafen.svmediacodec;

public class SVCodecFormat {
    public int sampleRate;
    public int bitPerSample;
    public int channels;
    /**
     * These defaults apply when the parsed text has no sample_fmt or channel_layout part; numeric
     * fields that are left out stay 0.
     */
    public SampleFormat fmt = SampleFormat.SAMPLE_FMT_S16;
    public SVChannelLayout channel_layout = SVChannelLayout.LAYOUT_STEREO;

    /**
     *
     * @param args is like this sample_rate=44100:sample_fmt=fltp:channels=2:channel_layout=3
     */
    protected SVCodecFormat(String args) {
        // Parts with a key that is not in Keys are ignored, and a repeated key overwrites the
        // earlier value. A part without "=" makes tmp[1] throw ArrayIndexOutOfBoundsException.
        String[] arr = args.split(":");
        for (String str : arr) {
            String[] tmp = str.split("=");
            String key = tmp[0];
            String val = tmp[1];
            if (key.contentEquals(Keys.SAMPLE_FORMAT.toString())) {
                if (val.matches("[0-9]+")) {
                    Integer id = Integer.parseInt(val);
                    // Numeric ids start at -1 for NONE, so id+1 is the enum ordinal: "8" picks
                    // index 9, SAMPLE_FMT_FLTP, whose id is 8.
                    this.fmt = SVCodecFormat.SampleFormat.values()[id + 1];
                } else {
                    this.fmt = SVCodecFormat.SampleFormat.valueOf(val, 0);
                }
                // bitPerSample is set only here, so text without sample_fmt leaves it at 0 even
                // though fmt defaults to S16.
                this.bitPerSample = this.fmt.getBitCount();

            } else if (key.contentEquals(Keys.SAMPLE_RATE.toString())) {
                this.sampleRate = Integer.valueOf(val);
            } else if (key.contentEquals(Keys.CHANNEL_COUNT.toString())) {
                this.channels = Integer.valueOf(val);
            } else if (key.contentEquals(Keys.CHANNEL_LAYOUT.toString())) {
                this.channel_layout = SVChannelLayout.valueOf(Long.valueOf(val));
            }
        }
    }

    /**
     * All five fields must match, bitPerSample included, even though toString does not write it.
     */
    @Override
    public boolean equals(Object o) {
        boolean res = false;
        if (o instanceof SVCodecFormat) {
            SVCodecFormat that = (SVCodecFormat) o;
            res = this.bitPerSample == that.bitPerSample &&
                    this.sampleRate == that.sampleRate &&
                    this.fmt.equals(that.fmt) &&
                    this.channels == that.channels &&
                    this.channel_layout.equals(that.channel_layout);
        }
        return res;
    }

    /**
     *
     * @return is like this sample_rate=44100:sample_fmt=fltp:channels=2:channel_layout=3
     */
    @Override
    public String toString() {

        // Parsing this text back recovers bitPerSample from sample_fmt. For example, 44100 Hz FLTP
        // with 2 channels gives "sample_rate=44100:sample_fmt=fltp:channels=2:channel_layout="
        // followed by the layout's chVal number.
        return String.format("sample_rate=%d:sample_fmt=%s:channels=%d:channel_layout=%d",
                this.sampleRate, this.fmt.name, this.channels, this.channel_layout.chVal());
    }

    public SVCodecFormat() {
        // Rate, bits and channels stay 0, and the layout keeps its stereo field default.
        this.fmt = SampleFormat.SAMPLE_FMT_NONE;
    }

    public SVCodecFormat(int sampleRate, int bitPerSample, int channels, SampleFormat fmt) {
        this.sampleRate = sampleRate;
        this.bitPerSample = bitPerSample;
        this.channels = channels;
        this.fmt = fmt;
        this.channel_layout = SVChannelLayout.LAYOUT_NONE;
        // A null fmt is chosen from the bit depth: 32 gives S32, 64 gives S64, and any other
        // value, such as 8 or 24, gives S16. The layout is LAYOUT_NONE here, and setSource and
        // setSink later replace that with stereo.
        if (this.fmt == null) {
            switch (this.bitPerSample) {
                case 32:
                    this.fmt = SampleFormat.SAMPLE_FMT_S32;
                    break;
                case 64:
                    this.fmt = SampleFormat.SAMPLE_FMT_S64;
                    break;
                default:
                    this.fmt = SampleFormat.SAMPLE_FMT_S16;
            }
        }

    }

    public enum SampleFormat {
        SAMPLE_FMT_NONE(-1, 0, "none"),
        SAMPLE_FMT_U8(0, 8, "u8"),          ///< unsigned 8 bits
        SAMPLE_FMT_S16(1, 16, "s16"),         ///< signed 16 bits
        SAMPLE_FMT_S32(2, 32, "s32"),         ///< signed 32 bits
        SAMPLE_FMT_FLT(3, 32, "flt"),         ///< float
        SAMPLE_FMT_DBL(4, 64, "dbl"),         ///< double
        SAMPLE_FMT_U8P(5, 8, "u8p"),         ///< unsigned 8 bits, planar
        SAMPLE_FMT_S16P(6, 16, "s16p"),        ///< signed 16 bits, planar
        SAMPLE_FMT_S32P(7, 32, "s32p"),        ///< signed 32 bits, planar
        SAMPLE_FMT_FLTP(8, 32, "fltp"),        ///< float, planar
        SAMPLE_FMT_DBLP(9, 64, "dblp"),        ///< double, planar
        SAMPLE_FMT_S64(10, 64, "s64"),         ///< signed 64 bits
        SAMPLE_FMT_S64P(11, 64, "s64p"),        ///< signed 64 bits, planar
        ;
        /**
         * val is the numeric id accepted in parsed text. name is the text that toString writes and
         * valueOf matches.
         */
        final int val;
        final int bits;
        final String name;

        SampleFormat(int val, int bits, String name) {
            this.val = val;
            this.bits = bits;
            this.name = name;
        }

        public int getBitCount() {
            return this.bits;
        }

        /**
         * Gives whole bytes per sample, for example 16 bits gives 2 and NONE gives 0.
         */
        public int getByteCount() {
            return (this.bits / 8);
        }

        /**
         * Scans the constants for a case-sensitive match on the short name. Returns null when val
         * is null or no name matches.
         */
        public static SampleFormat valueOf(String val, int d) {
            if (val != null) {
                SampleFormat[] fmt = SampleFormat.values();
                for (SampleFormat f : fmt) {
                    if (f.name.contentEquals(val)) return f;
                }
            }
            return null;
        }

    }

    /**
     * toString returns the key text, so the parser and toString use the same spelling.
     */
    public enum Keys {
        SAMPLE_RATE("sample_rate"),
        SAMPLE_FORMAT("sample_fmt"),
        CHANNEL_COUNT("channels"),
        CHANNEL_LAYOUT("channel_layout");

        private final String name;

        Keys(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
