/*
 * Orders PlayList objects by their lowercased playlist names after PinYinUtils.getThreeForCNAndEN
 * converts them. The converted strings are compared by character code over the shared length, and
 * the shorter string wins a tie.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.db.bean.PlayList;

import java.util.Comparator;

/**
 * PlayLists列表比较工具类
 */

public class PlayListsCnAndEnComparator implements Comparator<PlayList> {
    char[] t1names;
    char[] t2names;

    @Override
    public int compare(PlayList t1, PlayList t2) {
        t1names = t1.getPlaylist_name().toLowerCase().toCharArray();
        t2names = t2.getPlaylist_name().toLowerCase().toCharArray();
        // Lowercasing before conversion makes "Rock" and "rock" produce the same converted input.
        String name1 = PinYinUtils.getThreeForCNAndEN(t1.getPlaylist_name().toLowerCase());
        String name2 = PinYinUtils.getThreeForCNAndEN(t2.getPlaylist_name().toLowerCase());
        int min;
        // If either converted name is empty, only the lengths are compared.
        if (name1.length() != 0 && name2.length() != 0) {

            if (name1.length() - name2.length() == 0) {
                min = name1.length();
            } else {
                // min takes the smaller length, e.g. 6 and 9 give 6, so charAt stays in range for
                // both strings.
                min = name1.length() - name2.length() > 0 ? name2.length() : name1.length();
            }
            // The shorter length is compared first; on a tie the shorter name orders first.
            for (int i = 0; i < min; i++) {
                if (name1.charAt(i) == name2.charAt(i)) {
                    continue;
                } else {
                    if (name1.charAt(i) - name2.charAt(i) != 0) {
                        // The first mismatch decides, e.g. 'm' against 'k' returns 1.
                        return name1.charAt(i) - name2.charAt(i) > 0 ? 1 : -1;
                    } else {
                        break;
                    }
                }
            }
        }
        // Reached when the prefix matches or a converted name is empty, e.g. "pop" against "pops"
        // gives -1, and equal lengths give 0.
        return name1.length() == name2.length() ? 0 : (name1.length() < name2.length() ? -1 : 1);
    }

}
