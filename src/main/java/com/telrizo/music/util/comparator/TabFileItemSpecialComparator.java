/*
 * Orders TabFileItem objects by only the first character of their lowercased file names, so names
 * sharing that character compare equal.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.entity.TabFileItem;

import java.util.Comparator;

public class TabFileItemSpecialComparator implements Comparator<TabFileItem> {
    char[] t1names;
    char[] t2names;

    @Override
    public int compare(TabFileItem object1, TabFileItem object2) {
        t1names = object1.getFileName().toLowerCase().toCharArray();
        t2names = object2.getFileName().toLowerCase().toCharArray();

        // Both names must be non-empty; e.g. "Beta" vs "apple" gives 'b' minus 'a' = 1, so compare
        // returns 1.
        if(t1names[0] - t2names[0] != 0)
            return t1names[0] - t2names[0] > 0? 1 : -1;
        return 0;
    }
}
