package com.telrizo.music.util.comparator;

import com.telrizo.music.util.CharacterParser;

/**
 * Pinyin of the leading characters of a name, for the Chinese-and-English comparators.
 */
public class PinYinUtils {

    /**
     * The first three characters with each ideograph replaced by its lower-case pinyin: "张三丰传"
     * gives "zhangsanfeng", "abcd" gives "abc".
     */
    public static String getThreeForCNAndEN(String name) {
        String three = name.length() > 3 ? name.substring(0, 3) : name;
        return CharacterParser.getInstance().getSelling(three);
    }
}
