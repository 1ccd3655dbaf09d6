/*
 * Orders PlayList objects by the first character of their lowercased names only, returning 1, -1
 * or 0.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.db.bean.PlayList;

import java.util.Comparator;

/**
 * PlayLists列表比较工具类
 */

public class PlayListsSpecialComparator implements Comparator<PlayList> {
    char[] t1names;
    char[] t2names;

    @Override
    public int compare(PlayList t1, PlayList t2) {
        t1names = t1.getPlaylist_name().toLowerCase().toCharArray();
        t2names = t2.getPlaylist_name().toLowerCase().toCharArray();
        // Only index 0 counts, so "jazz" against "jam" returns 0, while "rock" against "pop"
        // returns 1.
        if (t1names[0] - t2names[0] != 0) {
            return t1names[0] - t2names[0] > 0 ? 1 : -1;
        } else {
            return 0;
        }
    }

}
