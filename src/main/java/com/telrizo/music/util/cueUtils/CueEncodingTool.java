/*
 * Picks a charset name for reading a cue file. getEncoding takes the charset that CharacterEnding
 * detects and refines a BIG5 or GBK result by decoding each line's raw bytes as GB2312, then GBK,
 * then BIG5, keeping the first that MusicScanner judges printable. It maps listed unsupported
 * charsets to GBK and uses Unicode when nothing is detected; a non-null caller encoding overrides
 * the result.
 */
package com.telrizo.music.util.cueUtils;

import android.util.Log;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.util.CharacterEnding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * Cue文件字符集处理工具
 */
public class CueEncodingTool {
    private static final String TAG = CueEncodingTool.class.getSimpleName();
    private static final String BIG5 = "BIG5";
    public static final String GBK = "GBK";
    public static final String UNICODE = "Unicode";
    private static final String ANSI = "ANSI";
    private static final String GB2312 = "GB2312";

    private static final List<String> CUSTOM_CHARSETLIST = Arrays.asList(
            new String[]{"UTF-8", GBK, "UTF-16BE", ANSI, "windows-1252"});
    private static final List<String> UNSUPPORT_CHARSETLIST = Arrays.asList(new String[]{"EUC-KR", "EUC-CN", "EUC-JP", "EUC-ZH", "GB18030", "void"});

    /**
     * Reads with iso-8859-1 so each byte becomes one char and the line's bytes can be recovered
     * exactly; the first line passing a check decides, with GB2312 tried before GBK. Returns GBK
     * when no line passes or reading fails.
     */
    private static String big5orGBKorGB2312(File file) {
        try (InputStreamReader read = new InputStreamReader(new FileInputStream(file), "iso-8859-1")) {
            try (BufferedReader reader = new BufferedReader(read)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (isGB2312Code(line)) {
                        return GB2312;
                    } else if (isGBKCode(line)) {
                        return GBK;
                    } else if (isBIG5(line)) {
                        return BIG5;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return GBK;
    }

    public static String getEncoding(File file, String encoding) {
        String temp = CharacterEnding.getFileCharacterEnding(file);
        if (temp != null) {
            if (temp.equalsIgnoreCase(BIG5) || temp.equalsIgnoreCase(GBK)) {
                temp = big5orGBKorGB2312(file);
            } else {
                // 如果包含不支持的文件编码，均作为GBK处理
                if (UNSUPPORT_CHARSETLIST.contains(temp)) {
                    temp = GBK;
                }
            }
        } else {
            temp = "Unicode";
        }
        // The detection above still runs, file reading included, even when encoding is given, and
        // its result is then discarded.
        if (encoding != null) {
            temp = encoding;
        }
        return temp;
    }

    private static boolean isBIG5(String line) {
        try {
            // Round-trips the line through iso-8859-1 bytes and decodes them again as BIG5; any
            // exception, including the checked UnsupportedEncodingException, is rethrown
            // unchecked.
            if (MusicScanner.isPrintableName(new String(line.getBytes("iso-8859-1"), BIG5))) {
                Log.i(TAG, "is big5");
                return true;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return false;
    }

    private static boolean isGB2312Code(String line) {
        try {
            if (MusicScanner.isPrintableName(new String(line.getBytes("iso-8859-1"), GB2312))) {
                Log.i(TAG, "is gb2312");
                return true;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return false;
    }

    private static boolean isGBKCode(String line) {
        try {
            if (MusicScanner.isPrintableName(new String(line.getBytes("iso-8859-1"), GBK))) {
                Log.i(TAG, "is gbk encoding");
                return true;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return false;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so no check happens and the throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }

}
