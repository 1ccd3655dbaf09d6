package com.telrizo.music.util;

/**
 * String helpers for names that become file names.
 */
public class StringUtil {

    /**
     * Drops the characters a file name cannot hold (\ / : * ? " < > |), so a song name can name
     * its lyric file. null gives "".
     */
    public static String StringFilter(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[\\\\/:*?\"<>|]", "").trim();
    }
}
