package app.util;

/**
 * Guesses the charset of a tag's raw bytes (a tag read as ISO-8859-1 and turned back into bytes).
 * The codes are those MusicScanner.readTag decodes with: 0 GB2312, 1 none (keep the text), 2
 * UTF-8, 3 Unicode (UTF-16 with a byte-order mark), 4 GBK.
 */
public class EncodingDetector {
    private static final int GB2312 = 0;
    private static final int NONE = 1;
    private static final int UTF8 = 2;
    private static final int UNICODE = 3;
    private static final int GBK = 4;

    /**
     * ASCII is kept. Otherwise a byte-order mark gives Unicode, well-formed UTF-8 gives UTF-8, and
     * bytes whose high bytes all pair up as double-byte Chinese give GB2312 (both bytes from 0xA1)
     * or GBK. A pair is taken only with both bytes from 0x80, so Latin-1 text such as "Björk"
     * (0xF6 then 'r') is kept as it is.
     */
    public int detectEncoding(byte[] bytes) {
        if (bytes == null || isAscii(bytes)) {
            return NONE;
        }
        if (bytes.length >= 2 && ((bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff
                || (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xfe)) {
            return UNICODE;
        }
        if (isUtf8(bytes)) {
            return UTF8;
        }
        boolean gb2312 = true;
        for (int i = 0; i < bytes.length; i++) {
            int lead = bytes[i] & 0xff;
            if (lead < 0x80) {
                continue;
            }
            if (lead == 0x80 || lead == 0xff || i + 1 >= bytes.length) {
                return NONE;
            }
            int trail = bytes[++i] & 0xff;
            if (trail < 0x80 || trail == 0xff) {
                return NONE;
            }
            if (lead < 0xa1 || lead > 0xf7 || trail < 0xa1) {
                gb2312 = false;
            }
        }
        return gb2312 ? GB2312 : GBK;
    }

    private static boolean isAscii(byte[] bytes) {
        for (byte b : bytes) {
            if ((b & 0x80) != 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean isUtf8(byte[] bytes) {
        int i = 0;
        while (i < bytes.length) {
            int b = bytes[i] & 0xff;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if (b >= 0xc2 && b <= 0xdf) {
                follow = 1;
            } else if (b >= 0xe0 && b <= 0xef) {
                follow = 2;
            } else if (b >= 0xf0 && b <= 0xf4) {
                follow = 3;
            } else {
                return false;
            }
            if (i + follow >= bytes.length) {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                if ((bytes[i + k] & 0xc0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
