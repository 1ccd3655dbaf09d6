/*
 * Orders File objects by the long key MusicScanner.collationKey computes from each trimmed file
 * name, with smaller keys first. A null name sorts first, and two null names compare equal.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.charset.MusicScanner;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class JaPanFileComparator implements Comparator<File> {
    Collator collator = Collator.getInstance(Locale.JAPANESE);

    @Override
    public int compare(File category, File category2) {
        // 空值过滤
        if (category.getName() == null && category2.getName() == null)
            return 0;
        else if (category.getName() == null)
            return -1;
        else if (category2.getName() == null)
            return 1;
        String s1, s2;

        // Surrounding spaces are trimmed so they do not affect the key.
        s1 = category.getName().trim();
        s2 = category2.getName().trim();

        long t1, t2;
        t1 = MusicScanner.collationKey(s1);
        t2 = MusicScanner.collationKey(s2);
        // The keys are compared directly, which keeps the return value to 1, -1 or 0.
        if (t1 > t2)
            return 1;
        else if (t1 < t2)
            return -1;
        else
            return 0;
    }

}
