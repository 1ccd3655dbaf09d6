/*
 * Orders TabFileItem objects by their lowercased file names after PinYinUtils.getThreeForCNAndEN
 * converts them. The converted strings are compared by character code over the shorter length, and
 * length breaks a tie.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.entity.TabFileItem;

import java.util.Comparator;

/**
 * 列表比较工具类
 */

public class TabFileItemCnAndEnComparator implements Comparator<TabFileItem> {
    char[] t1names;
    char[] t2names;

    @Override
    public int compare(TabFileItem t1, TabFileItem t2) {
        t1names = t1.getFileName().toLowerCase().toCharArray();
        t2names = t2.getFileName().toLowerCase().toCharArray();
        // Lowercasing happens before conversion, so "Demo" and "demo" convert from the same input.
        String name1 = PinYinUtils.getThreeForCNAndEN(t1.getFileName().toLowerCase());
        String name2 = PinYinUtils.getThreeForCNAndEN(t2.getFileName().toLowerCase());
        int min;
        // If either converted name is empty, the shorter name sorts first.
        if (name1.length() != 0 && name2.length() != 0) {

            if (name1.length() - name2.length() == 0) {
                min = name1.length();
            } else {
                // min is the smaller length, e.g. 3 and 3 give 3, and 10 and 2 give 2, keeping
                // charAt in range.
                min = name1.length() - name2.length() > 0 ? name2.length() : name1.length();
            }
            // Compare up to the shorter length; if that matches, the shorter name sorts first.
            for (int i = 0; i < min; i++) {
                if (name1.charAt(i) == name2.charAt(i)) {
                    continue;
                } else {
                    if (name1.charAt(i) - name2.charAt(i) != 0) {
                        // The first mismatching character decides the order, e.g. 'x' against 'y'
                        // returns -1.
                        return name1.charAt(i) - name2.charAt(i) > 0 ? 1 : -1;
                    } else {
                        break;
                    }
                }
            }
        }
        // signum maps the length difference to -1, 0 or 1, e.g. "cd" against "c" gives 1.
        return Integer.signum(name1.length() - name2.length());
    }

}
