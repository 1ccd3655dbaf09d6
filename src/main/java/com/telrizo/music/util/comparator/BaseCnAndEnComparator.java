/*
 * Orders NamedItem objects by their lowercased names after PinYinUtils.getThreeForCNAndEN converts
 * them. The converted strings are compared character by character by UTF-16 code value, and a tie
 * on the shared prefix is settled by length.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.entity.NamedItem;

import java.util.Comparator;

/**
 * 列表比较工具类
 */

public class BaseCnAndEnComparator implements Comparator<NamedItem> {
    char[] t1names;
    char[] t2names;

    @Override
    public int compare(NamedItem t1, NamedItem t2) {
        t1names = t1.getName().toLowerCase().toCharArray();
        t2names = t2.getName().toLowerCase().toCharArray();
        // Both names are lowercased before conversion, so "Abc" and "abc" reach the converter as
        // the same input.
        String name1 = PinYinUtils.getThreeForCNAndEN(t1.getName().toLowerCase());
        String name2 = PinYinUtils.getThreeForCNAndEN(t2.getName().toLowerCase());
        int min;
        // An empty converted name sorts before any non-empty one.
        if (name1.length() != 0 && name2.length() != 0) {

            if (name1.length() - name2.length() == 0) {
                min = name1.length();
            } else {
                // min is the smaller of the two lengths, e.g. lengths 5 and 3 give 3, so charAt
                // never reads past either string.
                min = name1.length() - name2.length() > 0 ? name2.length() : name1.length();
            }
            // Characters are compared up to the shorter length; if they all match, the
            // shorter name comes first.
            for (int i = 0; i < min; i++) {
                if (name1.charAt(i) == name2.charAt(i)) {
                    continue;
                } else {
                    if (name1.charAt(i) - name2.charAt(i) != 0) {
                        // The first differing character decides at once, e.g. 'b' against 'a'
                        // returns 1 without looking further.
                        return name1.charAt(i) - name2.charAt(i) > 0 ? 1 : -1;
                    } else {
                        break;
                    }
                }
            }
        }
        // Reached when the shared prefix matches or either string is empty, e.g. converted "ab"
        // against "abc" gives -1 and two identical strings give 0.
        return name1.length() == name2.length() ? 0 : (name1.length() > name2.length() ? 1 : -1);
    }

}
