/*
 * Orders Song objects by the first character of their lowercased names alone.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.db.bean.Song;

import java.util.Comparator;

/**
 * SongLists列表比较工具类
 */

public class SongListsSpecialComparator implements Comparator<Song> {
    char[] t1names;
    char[] t2names;

    @Override
    public int compare(Song t1, Song t2) {
        t1names = t1.getSong_name().toLowerCase().toCharArray();
        t2names = t2.getSong_name().toLowerCase().toCharArray();
        // A differing first character gives 1 or -1, e.g. "blue" against "angel" gives 1. A shared
        // first character gives 0.
        if (t1names[0] - t2names[0] != 0) {
            return t1names[0] - t2names[0] > 0 ? 1 : -1;
        } else {
            return 0;
        }
    }

}
