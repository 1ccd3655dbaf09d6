/*
 * Orders NamedItem objects by the numbers in the first ten characters of their lowercased names.
 * compare lowercases both names and passes the char arrays to compareDigital. compareDigital
 * gathers each run of digits into a '$'-separated string, splits it into segments and compares the
 * segments pairwise as long values, left to right. When every compared segment matches, the result
 * is 0.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.entity.NamedItem;

import java.util.Comparator;

/**
 * 列表比较工具类
 */

public class BaseDigitalComparator implements Comparator<NamedItem> {
    char[] t1names;
    char[] t2names;
    /**
     * These builders are rebuilt on every compareDigital call and hold only the digit runs of the
     * current pair.
     */
    StringBuilder builder1, builder2;

    // 取前10个字符中的数字段，逐段按数值比较
    private int compareDigital(char[] t1names, char[] t2names) {
        int length1 = t1names.length;
        int length2 = t2names.length;
        // Each scan is capped at ten characters, so a digit at index 10 or later never affects the
        // order.
        if (t1names.length > 10) {
            length1 = 10;
        } else {
            length1 = t1names.length;
        }
        if (t2names.length > 10) {
            length2 = 10;
        } else {
            length2 = t2names.length;
        }
        builder1 = new StringBuilder();
        builder2 = new StringBuilder();
        for (int i = 0; i < length1; i++) {
            if (Character.isDigit(t1names[i])) {
                builder1.append(t1names[i]);
            } else {
                // A non-digit right after a digit closes the run with '$'. Later non-digits add
                // nothing because the last character is then '$', e.g. "3 song" builds "3$".
                if (Character.isDigit(builder1.toString().charAt(builder1.length() - 1))) {
                    builder1.append('$');
                }
            }
        }
        for (int i = 0; i < length2; i++) {
            if (Character.isDigit(t2names[i])) {
                builder2.append(t2names[i]);
            } else {
                if (Character.isDigit(builder2.toString().charAt(builder2.length() - 1))) {
                    builder2.append('$');
                }
            }
        }
        String t1 = builder1.toString();
        String t2 = builder2.toString();
        // split drops trailing empty pieces, so "3$" becomes ["3"] and "01$2" becomes ["01", "2"].
        String[] s1 = t1.toString().split("[$]");
        String[] s2 = t2.toString().split("[$]");

        if (s1 != null && s1.length > 0 && s2 != null && s2.length > 0) {
            // Only as many segments as the shorter array holds are compared. For example, ["3"]
            // against ["12"] gives -1 because 3 < 12 as numbers, whereas a character compare would
            // put "12" first.
            int length = s1.length > s2.length ? s2.length : s1.length;
            for (int i = 0; i < length; i++) {
                if (Long.parseLong(s1[i]) > Long.parseLong(s2[i])) {
                    return 1;
                }
                if (Long.parseLong(s1[i]) < Long.parseLong(s2[i])) {
                    return -1;
                }
            }
        }
        // Equal compared segments give 0 even when one side has extra segments beyond the shorter
        // count.
        return 0;
    }

    @Override
    public int compare(NamedItem t1, NamedItem t2) {
        t1names = t1.getName().toLowerCase().toCharArray();
        t2names = t2.getName().toLowerCase().toCharArray();
        return compareDigital(t1names, t2names);
    }


}
