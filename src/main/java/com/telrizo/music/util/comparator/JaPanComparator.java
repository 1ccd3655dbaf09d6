/*
 * Orders TabFileItem objects by the long key MusicScanner.collationKey computes from each trimmed
 * file name, with smaller keys first. Items whose file name is null sort before all others, and
 * two null names compare equal.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.entity.TabFileItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class JaPanComparator implements Comparator<TabFileItem> {
    Collator collator = Collator.getInstance(Locale.JAPANESE);

    @Override
    public int compare(TabFileItem category, TabFileItem category2) {
        // 空值过滤
        if (category.getFileName() == null && category2.getFileName() == null)
            return 0;
        else if (category.getFileName() == null)
            return -1;
        else if (category2.getFileName() == null)
            return 1;
        String s1, s2;

        // Trimming means leading and trailing spaces do not change the key.
        s1 = category.getFileName().trim();
        s2 = category2.getFileName().trim();

        long t1, t2;
        t1 = MusicScanner.collationKey(s1);
        t2 = MusicScanner.collationKey(s2);
        // The long keys are compared directly rather than subtracted, so the result is always 1,
        // -1 or 0.
        if (t1 > t2)
            return 1;
        else if (t1 < t2)
            return -1;
        else
            return 0;
    }

}
