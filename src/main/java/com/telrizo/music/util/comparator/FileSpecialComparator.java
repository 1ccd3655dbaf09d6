/*
 * Orders File objects by the first character of their lowercased names alone.
 */
package com.telrizo.music.util.comparator;

import java.io.File;
import java.util.Comparator;

/**
 * 列表比较工具类
 */

public class FileSpecialComparator implements Comparator<File> {
    char[] t1names;
    char[] t2names;

    @Override
    public int compare(File t1, File t2) {
        t1names = t1.getName().toLowerCase().toCharArray();
        t2names = t2.getName().toLowerCase().toCharArray();
        // Names sharing a first letter, such as "a.mp3" and "abc.mp3", compare as 0.
        if (t1names[0] - t2names[0] != 0) {
            return t1names[0] - t2names[0] > 0 ? 1 : -1;
        } else {
            return 0;
        }
    }

}
