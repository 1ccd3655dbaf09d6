package com.telrizo.music.util;

import com.ibm.icu.text.Transliterator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Chinese to pinyin for sort keys and the A-Z quick search. Each CJK ideograph becomes its pinyin
 * without tone marks (ICU's Han-Latin transliteration); every other character is kept as it is.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    // Transliteration is slow, and a library repeats its characters: each one is converted once.
    private final Map<Character, String> spellings = new HashMap<>();

    private CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin of one ideograph in lower case, e.g. "zhang"; any other character as it is.
     */
    private synchronized String convert(char c) {
        if (!isIdeograph(c)) {
            return String.valueOf(c);
        }
        String spelling = spellings.get(c);
        if (spelling == null) {
            spelling = transliterator.transliterate(String.valueOf(c)).trim();
            spellings.put(c, spelling);
        }
        return spelling;
    }

    /**
     * The range SortFileUtils.matchesCN accepts, U+4E00 to U+9FA5.
     */
    private static boolean isIdeograph(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * Lower-case pinyin of every ideograph, other characters unchanged: "张三abc" gives "zhangsanabc".
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            sb.append(convert(c));
        }
        return sb.toString();
    }

    /**
     * Each ideograph's pinyin with a capital first letter, other characters unchanged: "张三" gives
     * "ZhangSan", so the capitals mark where the syllables start.
     */
    public String getSpellingForFileName(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String spelling = convert(c);
            if (isIdeograph(c) && spelling.length() > 0) {
                sb.append(spelling.substring(0, 1).toUpperCase(Locale.ROOT)).append(spelling.substring(1));
            } else {
                sb.append(spelling);
            }
        }
        return sb.toString();
    }

    /**
     * The spelling in upper case, so that its first letter is the A-Z index letter: "张三" gives
     * "ZHANGSAN" and "abba" gives "ABBA".
     */
    public String getSpellingForFirstLetter(String chs) {
        return getSelling(chs).toUpperCase(Locale.ROOT);
    }
}
