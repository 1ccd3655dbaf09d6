/*
 * Orders PlayList objects by the long key MusicScanner.collationKey derives from each trimmed
 * playlist name, with smaller keys first. Playlists whose name is null come before all others, and
 * two null names are equal.
 */
package com.telrizo.music.util.comparator;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.PlayList;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class JaPanPlaylistComparator implements Comparator<PlayList> {
    Collator collator = Collator.getInstance(Locale.JAPANESE);

    @Override
    public int compare(PlayList category, PlayList category2) {
        // 空值过滤
        if (category.getPlaylist_name() == null && category2.getPlaylist_name() == null)
            return 0;
        else if (category.getPlaylist_name() == null)
            return -1;
        else if (category2.getPlaylist_name() == null)
            return 1;
        String s1, s2;

        // Names are trimmed so padding spaces do not shift a playlist's position.
        s1 = category.getPlaylist_name().trim();
        s2 = category2.getPlaylist_name().trim();

        long t1, t2;
        t1 = MusicScanner.collationKey(s1);
        t2 = MusicScanner.collationKey(s2);
        // The long keys are compared directly, not subtracted, so the result is always 1, -1 or 0.
        if (t1 > t2)
            return 1;
        else if (t1 < t2)
            return -1;
        else
            return 0;
    }

}
