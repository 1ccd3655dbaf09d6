/*
 * Orders NamedItem objects by the first character of their lowercased names only, returning 1, -1
 * or 0.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.entity.NamedItem;

import java.util.Comparator;

/**
 * 列表比较工具类
 */

public class BaseSpecialComparator implements Comparator<NamedItem> {
    char[] t1names;
    char[] t2names;

    @Override
    public int compare(NamedItem t1, NamedItem t2) {
        t1names = t1.getName().toLowerCase().toCharArray();
        t2names = t2.getName().toLowerCase().toCharArray();
        // Only index 0 is read, so "banana" against "apple" gives 1 and "apple" against "avocado"
        // gives 0.
        if (t1names[0] - t2names[0] != 0) {
            return t1names[0] - t2names[0] > 0 ? 1 : -1;
        } else {
            return 0;
        }
    }

}
