/*
 * Scans eight songs into one folder before each test, then checks SongQuery's tab lists in several
 * sort modes and the quick-search counts used to jump to a letter. Sort modes are passed as ints,
 * and the expected lists show 0 as A–Z and 1 as Z–A. Quick-search keys come from
 * MusicScanner.toSpellingKey, and each count is the number of entries that sort before that
 * letter's key.
 */
package com.telrizo.music.dao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.telrizo.music.Lists;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.Style;
import com.telrizo.music.service.Wavs;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab queries in their sort orders, and the A–Z quick-search positions, over scanned songs. */
@RunWith(RobolectricTestRunner.class)
public class SongQueryTest {
    private SongQuery q;

    /**
     * The Zebras has 4 songs (Hotel, Charlie, Delta, Golf), Yan has 3 (Alpha, bravo, Foxtrot) and
     * Xu has 1 (Echo). The albums are Lake 3, Mountain 2, Sea 2 and River 1. The genres are Rock
     * 4, Jazz 3 and Pop 1.
     */
    @Before
    public void scan() throws Exception {
        File lib = Lists.folder("lib");
        Wavs.scan(Lists.song(lib, "Hotel", "The Zebras", "Mountain", "Rock"),
                Lists.song(lib, "Alpha", "Yan", "Lake", "Jazz"),
                Lists.song(lib, "Charlie", "The Zebras", "Mountain", "Rock"),
                Lists.song(lib, "bravo", "Yan", "Lake", "Jazz"),
                Lists.song(lib, "Echo", "Xu", "River", "Pop"),
                Lists.song(lib, "Delta", "The Zebras", "Sea", "Rock"),
                Lists.song(lib, "Foxtrot", "Yan", "Lake", "Jazz"),
                Lists.song(lib, "Golf", "The Zebras", "Sea", "Rock"));
        q = new SongQuery();
    }

    @Test
    public void tabListsInEachSortOrder() {
        // songs: A–Z ignoring case, Z–A, by time added
        assertEquals(asList("Alpha", "bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel"), songs(q.getSongList(0)));
        assertEquals(asList("Hotel", "Golf", "Foxtrot", "Echo", "Delta", "Charlie", "bravo", "Alpha"), songs(q.getSongList(1)));
        assertEquals(asList("Hotel", "Alpha", "Charlie", "bravo", "Echo", "Delta", "Foxtrot", "Golf"), songs(q.getSongList(4)));
        // artists: an article does not count ("The Zebras" under Z), by number of songs either way
        assertEquals(asList("Xu:1", "Yan:3", "The Zebras:4"), artists(q.getArtists(0)));
        assertEquals(asList("The Zebras:4", "Yan:3", "Xu:1"), artists(q.getArtists(1)));
        // The counts 1, 3 and 4 fall in the same order as the names, so modes 6 and 7 give the
        // same lists as 0 and 1 for these songs.
        assertEquals(asList("Xu:1", "Yan:3", "The Zebras:4"), artists(q.getArtists(6)));
        assertEquals(asList("The Zebras:4", "Yan:3", "Xu:1"), artists(q.getArtists(7)));
        // albums and genres
        assertEquals(asList("Lake:3", "Mountain:2", "River:1", "Sea:2"), albums(q.getAlbums(0)));
        // Z–A by name: Sea, River, Mountain, then Lake.
        assertEquals(asList("Sea:2", "River:1", "Mountain:2", "Lake:3"), albums(q.getAlbums(1)));
        // Mode 7 puts the album with the most songs first, which is Lake with 3.
        assertEquals("Lake:3", albums(q.getAlbums(7)).get(0));
        assertEquals(asList("Jazz:3", "Pop:1", "Rock:4"), styles(q.getStyles(0)));
        assertEquals(asList("Rock:4", "Jazz:3", "Pop:1"), styles(q.getStyles(7)));
    }

    @Test
    public void quickSearchPositionIsTheCountBeforeTheLetter() {
        // No song name comes before A. Alpha and bravo come before C, so case is ignored. Seven
        // names come before H, and all eight before Z.
        assertEquals(0, q.countSongsBeforeNameAscii(key("A")));
        assertEquals(2, q.countSongsBeforeNameAscii(key("C")));
        assertEquals(7, q.countSongsBeforeNameAscii(key("H")));
        assertEquals(8, q.countSongsBeforeNameAscii(key("Z")));
        // artists, albums and genres count names, not songs
        assertEquals(1, q.countBeforeQuickSearchKey("artist", MusicScanner.toSpellingKey("Y", false)));
        assertEquals(2, q.countBeforeQuickSearchKey("artist", MusicScanner.toSpellingKey("Z", false)));
        // Lake and Mountain come before R, so the count is 2. For genres, only Jazz comes before
        // P.
        assertEquals(2, q.countBeforeQuickSearchKey("album", MusicScanner.toSpellingKey("R", false)));
        assertEquals(1, q.countBeforeQuickSearchKey("style", MusicScanner.toSpellingKey("P", false)));
    }

    /**
     * The song count takes the key as a double, while the name counts take the key string as is.
     */
    private static double key(String letter) {
        return Double.parseDouble(MusicScanner.toSpellingKey(letter, false));
    }

    private static List<String> songs(List<Song> list) {
        List<String> out = new ArrayList<>();
        for (Song s : list) {
            out.add(s.getSong_name());
        }
        return out;
    }

    private static List<String> artists(List<Artist> list) {
        List<String> out = new ArrayList<>();
        for (Artist a : list) {
            out.add(a.getName() + ":" + a.getCount());
        }
        return out;
    }

    private static List<String> albums(List<Album> list) {
        List<String> out = new ArrayList<>();
        for (Album a : list) {
            out.add(a.getName() + ":" + a.getCount());
        }
        return out;
    }

    private static List<String> styles(List<Style> list) {
        List<String> out = new ArrayList<>();
        for (Style s : list) {
            out.add(s.getName() + ":" + s.getCount());
        }
        return out;
    }
}
