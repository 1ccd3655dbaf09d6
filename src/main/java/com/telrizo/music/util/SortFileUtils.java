/*
 * Orders songs, playlists, files, tab file items and generic named items by the first character of
 * their name, and orders storage roots by mount path. Each public sort entry maps a type code to a
 * private ascending or descending routine. The ascending routine splits the input into buckets by
 * whether the first character is an ASCII digit, a CJK ideograph, an ASCII letter or something
 * else, sorts each bucket with its own comparator, and joins the buckets; the descending routine
 * reverses that whole result. The ...WithJapan methods use just two buckets, digit-led names and
 * the rest, and getUnicode derives a numeric string key from a name's UTF-8 bytes. Every method is
 * static and no state is shared between calls.
 */
package com.telrizo.music.util;

import android.util.Log;

import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.NamedItem;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.comparator.BaseCnAndEnComparator;
import com.telrizo.music.util.comparator.BaseDigitalComparator;
import com.telrizo.music.util.comparator.BaseSpecialComparator;
import com.telrizo.music.util.comparator.FileCnAndEnComparator;
import com.telrizo.music.util.comparator.FileDigitalComparator;
import com.telrizo.music.util.comparator.FileSpecialComparator;
import com.telrizo.music.util.comparator.JaPanComparator;
import com.telrizo.music.util.comparator.JaPanFileComparator;
import com.telrizo.music.util.comparator.JaPanPlaylistComparator;
import com.telrizo.music.util.comparator.PlayListsCnAndEnComparator;
import com.telrizo.music.util.comparator.PlayListsDigitalComparator;
import com.telrizo.music.util.comparator.PlayListsSpecialComparator;
import com.telrizo.music.util.comparator.SongListsCnAndEnComparator;
import com.telrizo.music.util.comparator.SongListsDigitalComparator;
import com.telrizo.music.util.comparator.SongListsSpecialComparator;
import com.telrizo.music.util.comparator.TabFileItemCnAndEnComparator;
import com.telrizo.music.util.comparator.TabFileItemDigitalComparator;
import com.telrizo.music.util.comparator.TabFileItemSpecialComparator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortFileUtils {
    /**
     * Sort type codes read by the dispatch methods. A code a dispatcher does not handle leaves the
     * order unchanged, because the empty result falls back to the input; SORT_JAPAN is handled
     * only by sortPlayLists.
     */
    public static final int ASC_NAME = 5;
    public static final int DESC_NAME = 6;
    public static final int ASC_LETTER = 7;
    public static final int DESC_LETTER = 8;
    public static final int SORT_JAPAN = 9;

    /**
     * Generic dispatch for any NamedItem. For codes 5 to 8 and non-empty input it returns a new
     * list; for null or empty input, or any other code including SORT_JAPAN, it returns the input
     * object itself, so callers cannot count on a copy. The input list is not reordered, because
     * each routine copies its items into fresh bucket lists.
     */
    public static <T extends NamedItem> List<T> sortBaseClassLists(List<T> list, int type) {
        List<T> baseLists = new ArrayList<>();
        switch (type) {
            case ASC_NAME:
                baseLists = sortBaseForNameASC(list);
                break;
            case DESC_NAME:
                baseLists = sortBaseForNameDESC(list);
                break;
            case ASC_LETTER:
                baseLists = sortBaseForLetterASC(list);
                break;
            case DESC_LETTER:
                baseLists = sortBaseForLetterDESC(list);
                break;
        }
        // An empty result means either nothing to sort or an unhandled code; both cases return the
        // input, which may be null.
        return baseLists.size() != 0 ? baseLists : list;
    }

    /**
     * Reverses the whole ascending result, so the bucket order flips as well: special names come
     * first and digit-led names last. Example: ascending ["10", "abc", "中文", "#x"] becomes ["#x",
     * "中文", "abc", "10"].
     */
    private static <T extends NamedItem> List<T> sortBaseForNameDESC(List<T> list) {
        List<T> newlists = new ArrayList<>();
        newlists = sortBaseForNameASC(list);
        // The ascending routine returns an empty list only when its input was null or empty, so
        // this branch hands back the input unchanged.
        if (newlists.size() > 0) {
            Collections.reverse(newlists);
        } else {
            return list;
        }
        return newlists;
    }

    /**
     * Ascending name order puts names that start with a digit first, then those starting with an
     * ASCII letter, then a CJK ideograph, then anything else. Each name must be non-null and
     * non-empty: a name of "" makes substring(0, 1) throw StringIndexOutOfBoundsException, and
     * nothing here catches it.
     */
    private static <T extends NamedItem> List<T> sortBaseForNameASC(List<T> list) {
        List<T> digitallists = new ArrayList<>();
        List<T> cnlists = new ArrayList<>();
        List<T> enlists = new ArrayList<>();
        List<T> speciallists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (T song : list) {
                // Only the first UTF-16 unit picks the bucket. A character outside the Basic
                // Multilingual Plane yields half of a surrogate pair, which matches none of the
                // patterns and lands in the special bucket.
                String first = song.getName().substring(0, 1);
                if (matchesdigital(first)) {
                    digitallists.add(song);
                    // continue skips the letter tests; together with the else-if chain below, this
                    // puts each item into exactly one bucket.
                    continue;
                }
                if (matchesCN(first)) {
                    cnlists.add(song);
                } else if (matchesEN(first)) {
                    enlists.add(song);
                } else {
                    speciallists.add(song);
                }
            }
            // If a comparator throws, the error is printed and the sorts after it in this block
            // are skipped. The buckets are still joined below, but the order inside the affected
            // buckets is then not guaranteed.
            try {
                Collections.sort(digitallists, new BaseDigitalComparator());
                Collections.sort(cnlists, new BaseCnAndEnComparator());
                Collections.sort(enlists, new BaseCnAndEnComparator());
                Collections.sort(speciallists, new BaseSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The joins run from back to front so that each addAll appends a complete tail:
            // cn+special, then en+cn+special, then digits+en+cn+special. Reordering these three
            // lines changes the bucket order of the result.
            cnlists.addAll(speciallists);
            enlists.addAll(cnlists);
            digitallists.addAll(enlists);
        }
        return digitallists;
    }

    /**
     * Works like sortBaseForNameDESC but over the letter order, so the merged letter bucket is
     * reversed together with the digit and special buckets.
     */
    private static <T extends NamedItem> List<T> sortBaseForLetterDESC(List<T> list) {
        List<T> songLists = new ArrayList<>();
        songLists = sortBaseForLetterASC(list);
        if (songLists.size() > 0) {
            Collections.reverse(songLists);
        } else {
            return list;
        }
        return songLists;
    }

    /**
     * Letter order puts digit-led names first, then one bucket in which ASCII letters and CJK
     * ideographs are mixed and ordered only by BaseCnAndEnComparator, then everything else. Unlike
     * the name order, the two scripts are not separated beforehand.
     */
    private static <T extends NamedItem> List<T> sortBaseForLetterASC(List<T> list) {
        List<T> digiallists = new ArrayList<>();
        List<T> enofcnlists = new ArrayList<>();
        List<T> specialLists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (T song : list) {
                String first = song.getName().substring(0, 1);
                if (matchesdigital(first)) {
                    digiallists.add(song);
                } else if (matchesCnAndEn(first)) {
                    enofcnlists.add(song);
                } else {
                    specialLists.add(song);
                }
            }
            try {
                Collections.sort(digiallists, new BaseDigitalComparator());
                Collections.sort(enofcnlists, new BaseCnAndEnComparator());
                Collections.sort(specialLists, new BaseSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These joins sit outside the null check, so null or empty input yields an empty list,
        // which the callers treat as a signal to return the input.
        enofcnlists.addAll(specialLists);
        digiallists.addAll(enofcnlists);
        return digiallists;
    }

    /**
     * Two-bucket order for tab file items by file name. Digit-led names come first, ordered by
     * TabFileItemDigitalComparator, followed by every other item ordered by JaPanComparator. There
     * is no exception handling here, so a failing comparator propagates to the caller; null or
     * empty input returns the input.
     */
    public static List<TabFileItem> sortTabFileItemWithJapan(List<TabFileItem> list) {
        List<TabFileItem> tabFileItemLists = new ArrayList<>();
        List<TabFileItem> otherFileLists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (TabFileItem item : list) {
                String first = item.getFileName().substring(0, 1);
                if (matchesdigital(first)) {
                    tabFileItemLists.add(item);
                } else {
                    otherFileLists.add(item);
                }
            }
            Collections.sort(tabFileItemLists, new TabFileItemDigitalComparator());
            Collections.sort(otherFileLists, new JaPanComparator());
            tabFileItemLists.addAll(otherFileLists);
            return tabFileItemLists;
        }
        return list;
    }

    /**
     * Follows the same dispatch contract as sortBaseClassLists but keys on getFileName().
     * SORT_JAPAN is not handled here; that order is available through sortTabFileItemWithJapan.
     */
    public static List<TabFileItem> sortTabFileItemLists(List<TabFileItem> list, int type) {
        List<TabFileItem> newFileLists = new ArrayList<>();
        switch (type) {
            case ASC_NAME:
                newFileLists = sortTabFileItemListsForNameASC(list);
                break;
            case DESC_NAME:
                newFileLists = sortTabFileItemListsForNameDESC(list);
                break;
            case ASC_LETTER:
                newFileLists = sortTabFileItemListsForLetterASC(list);
                break;
            case DESC_LETTER:
                newFileLists = sortTabFileItemListsForLetterDESC(list);
                break;
        }
        return newFileLists.size() != 0 ? newFileLists : list;
    }

    /**
     * Reversal of the tab-file name order; empty or null input comes back as the input itself.
     */
    private static List<TabFileItem> sortTabFileItemListsForNameDESC(List<TabFileItem> list) {
        List<TabFileItem> newlists = new ArrayList<>();
        newlists = sortTabFileItemListsForNameASC(list);
        if (newlists.size() > 0) {
            Collections.reverse(newlists);
        } else {
            return list;
        }
        return newlists;

    }

    /**
     * Tab-file version of the name order, with the same buckets and the same non-empty-name
     * precondition as sortBaseForNameASC, taking the name from getFileName().
     */
    private static List<TabFileItem> sortTabFileItemListsForNameASC(List<TabFileItem> list) {
        List<TabFileItem> digitallists = new ArrayList<>();
        List<TabFileItem> cnlists = new ArrayList<>();
        List<TabFileItem> enlists = new ArrayList<>();
        List<TabFileItem> speciallists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (TabFileItem song : list) {
                String first = song.getFileName().substring(0, 1);
                if (matchesdigital(first)) {
                    digitallists.add(song);
                    continue;
                }
                if (matchesCN(first)) {
                    cnlists.add(song);
                } else if (matchesEN(first)) {
                    enlists.add(song);
                } else {
                    speciallists.add(song);
                }
            }
            try {
                Collections.sort(digitallists, new TabFileItemDigitalComparator());
                Collections.sort(cnlists, new TabFileItemCnAndEnComparator());
                Collections.sort(enlists, new TabFileItemCnAndEnComparator());
                Collections.sort(speciallists, new TabFileItemSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            cnlists.addAll(speciallists);
            enlists.addAll(cnlists);
            digitallists.addAll(enlists);
        }
        return digitallists;
    }

    /**
     * Reverses the tab-file letter order as a whole, including the merged CJK and ASCII bucket.
     */
    private static List<TabFileItem> sortTabFileItemListsForLetterDESC(List<TabFileItem> list) {
        List<TabFileItem> songLists = new ArrayList<>();
        songLists = sortTabFileItemListsForLetterASC(list);
        if (songLists.size() > 0) {
            Collections.reverse(songLists);
        } else {
            return list;
        }
        return songLists;
    }

    /**
     * Tab-file letter order: the CJK and ASCII items share one bucket, and
     * TabFileItemCnAndEnComparator alone decides their order.
     */
    private static List<TabFileItem> sortTabFileItemListsForLetterASC(List<TabFileItem> list) {
        List<TabFileItem> digiallists = new ArrayList<>();
        List<TabFileItem> enofcnlists = new ArrayList<>();
        List<TabFileItem> specialLists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (TabFileItem song : list) {
                String first = song.getFileName().substring(0, 1);
                if (matchesdigital(first)) {
                    digiallists.add(song);
                } else if (matchesCnAndEn(first)) {
                    enofcnlists.add(song);
                } else {
                    specialLists.add(song);
                }
            }
            try {
                Collections.sort(digiallists, new TabFileItemDigitalComparator());
                Collections.sort(enofcnlists, new TabFileItemCnAndEnComparator());
                Collections.sort(specialLists, new TabFileItemSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        enofcnlists.addAll(specialLists);
        digiallists.addAll(enofcnlists);
        return digiallists;
    }

    /**
     * File version of the two-bucket order, keyed on File.getName(), which is the last path
     * segment, so the directory part never affects placement. A File whose name is empty, such as
     * one for a filesystem root, makes substring throw.
     */
    public static List<File> sortFileWithJapan(List<File> list) {
        List<File> fileLists = new ArrayList<>();
        List<File> otherFileLists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (File file : list) {
                String first = file.getName().substring(0, 1);
                if (matchesdigital(first)) {
                    fileLists.add(file);
                } else {
                    otherFileLists.add(file);
                }
            }
            Collections.sort(fileLists, new FileDigitalComparator());
            Collections.sort(otherFileLists, new JaPanFileComparator());
            fileLists.addAll(otherFileLists);
            return fileLists;
        }
        return list;
    }

    /**
     * Dispatch for File lists, with the same fallback to the input on empty results or unhandled
     * codes, SORT_JAPAN included.
     */
    public static List<File> sortFileLists(List<File> list, int type) {
        List<File> fileLists = new ArrayList<>();
        switch (type) {
            case ASC_NAME:
                fileLists = sortFileListsForNameASC(list);
                break;
            case DESC_NAME:
                fileLists = sortFileListsForNameDESC(list);
                break;
            case ASC_LETTER:
                fileLists = sortFileListsForLetterASC(list);
                break;
            case DESC_LETTER:
                fileLists = sortFileListsForLetterDESC(list);
                break;
        }
        return fileLists.size() != 0 ? fileLists : list;
    }

    /**
     * Reverses the File name order; empty or null input is returned as is.
     */
    private static List<File> sortFileListsForNameDESC(List<File> list) {
        List<File> newlists = new ArrayList<>();
        newlists = sortFileListsForNameASC(list);
        if (newlists.size() > 0) {
            Collections.reverse(newlists);
        } else {
            return list;
        }
        return newlists;

    }

    /**
     * Name order for files, using the same buckets and joining order as sortBaseForNameASC, with
     * File comparators keyed on the last path segment.
     */
    private static List<File> sortFileListsForNameASC(List<File> list) {
        List<File> digitallists = new ArrayList<>();
        List<File> cnlists = new ArrayList<>();
        List<File> enlists = new ArrayList<>();
        List<File> speciallists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (File song : list) {
                String first = song.getName().substring(0, 1);
                if (matchesdigital(first)) {
                    digitallists.add(song);
                    continue;
                }
                if (matchesCN(first)) {
                    cnlists.add(song);
                } else if (matchesEN(first)) {
                    enlists.add(song);
                } else {
                    speciallists.add(song);
                }
            }
            try {
                Collections.sort(digitallists, new FileDigitalComparator());
                Collections.sort(cnlists, new FileCnAndEnComparator());
                Collections.sort(enlists, new FileCnAndEnComparator());
                Collections.sort(speciallists, new FileSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            cnlists.addAll(speciallists);
            enlists.addAll(cnlists);
            digitallists.addAll(enlists);
        }
        return digitallists;
    }

    /**
     * Reverses the File letter order as one list.
     */
    private static List<File> sortFileListsForLetterDESC(List<File> list) {
        List<File> songLists = new ArrayList<>();
        songLists = sortFileListsForLetterASC(list);
        if (songLists.size() > 0) {
            Collections.reverse(songLists);
        } else {
            return list;
        }
        return songLists;
    }

    /**
     * File letter order: digit-led names, then mixed CJK and ASCII names under
     * FileCnAndEnComparator, then the rest.
     */
    private static List<File> sortFileListsForLetterASC(List<File> list) {
        List<File> digiallists = new ArrayList<>();
        List<File> enofcnlists = new ArrayList<>();
        List<File> specialLists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (File song : list) {
                String first = song.getName().substring(0, 1);
                if (matchesdigital(first)) {
                    digiallists.add(song);
                } else if (matchesCnAndEn(first)) {
                    enofcnlists.add(song);
                } else {
                    specialLists.add(song);
                }
            }
            try {
                Collections.sort(digiallists, new FileDigitalComparator());
                Collections.sort(enofcnlists, new FileCnAndEnComparator());
                Collections.sort(specialLists, new FileSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        enofcnlists.addAll(specialLists);
        digiallists.addAll(enofcnlists);
        return digiallists;
    }

    /**
     * Two-bucket order for playlists by getPlaylist_name(): digit-led names sorted by
     * PlayListsDigitalComparator, then all others sorted by JaPanPlaylistComparator, with no
     * exception handling.
     */
    public static List<PlayList> sortPlaylistWithJapan(List<PlayList> list) {
        List<PlayList> playlistlLists = new ArrayList<>();
        List<PlayList> otherlistLists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (PlayList playlist : list) {
                String first = playlist.getPlaylist_name().substring(0, 1);
                if (matchesdigital(first)) {
                    playlistlLists.add(playlist);
                } else {
                    otherlistLists.add(playlist);
                }
            }
            Collections.sort(playlistlLists, new PlayListsDigitalComparator());
            Collections.sort(otherlistLists, new JaPanPlaylistComparator());
            playlistlLists.addAll(otherlistLists);
            return playlistlLists;
        }
        return list;
    }

    /**
     * Unlike the other dispatchers, this one returns a one-element list at once and routes
     * SORT_JAPAN to sortPlaylistWithJapan. Empty input with any code falls back to the input, as
     * elsewhere.
     */
    public static List<PlayList> sortPlayLists(List<PlayList> list, int type) {
        if (list != null && list.size() == 1) {
            return list;
        }
        List<PlayList> newPlayListsLists = new ArrayList<>();
        switch (type) {
            case ASC_NAME:
                newPlayListsLists = sortPlayListsForNameASC(list);
                break;
            case DESC_NAME:
                newPlayListsLists = sortPlayListsForNameDESC(list);
                break;
            case ASC_LETTER:
                newPlayListsLists = sortPlayListsForLetterASC(list);
                break;
            case DESC_LETTER:
                newPlayListsLists = sortPlayListsForLetterDESC(list);
                break;
            case SORT_JAPAN:
                newPlayListsLists = sortPlaylistWithJapan(list);
                break;
        }
        return newPlayListsLists.size() != 0 ? newPlayListsLists : list;
    }

    /**
     * Reverses the playlist name order; bucket order flips along with the item order.
     */
    private static List<PlayList> sortPlayListsForNameDESC(List<PlayList> list) {
        List<PlayList> newlists = new ArrayList<>();
        newlists = sortPlayListsForNameASC(list);
        if (newlists.size() > 0) {
            Collections.reverse(newlists);
        } else {
            return list;
        }
        return newlists;
    }

    /**
     * Playlist name order keyed on getPlaylist_name(), which must be non-empty for substring(0, 1)
     * to succeed.
     */
    private static List<PlayList> sortPlayListsForNameASC(List<PlayList> list) {
        List<PlayList> digitallists = new ArrayList<>();
        List<PlayList> cnlists = new ArrayList<>();
        List<PlayList> enlists = new ArrayList<>();
        List<PlayList> speciallists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (PlayList playlist : list) {
                String first = playlist.getPlaylist_name().substring(0, 1);
                if (matchesdigital(first)) {
                    digitallists.add(playlist);
                    continue;
                }
                if (matchesCN(first)) {
                    cnlists.add(playlist);
                } else if (matchesEN(first)) {
                    enlists.add(playlist);
                } else {
                    speciallists.add(playlist);
                }
            }
            try {
                Collections.sort(digitallists, new PlayListsDigitalComparator());
                Collections.sort(cnlists, new PlayListsCnAndEnComparator());
                Collections.sort(enlists, new PlayListsCnAndEnComparator());
                Collections.sort(speciallists, new PlayListsSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            cnlists.addAll(speciallists);

            enlists.addAll(cnlists);

            digitallists.addAll(enlists);
        }
        return digitallists;
    }

    /**
     * Reverses the playlist letter order; empty or null input returns the input.
     */
    private static List<PlayList> sortPlayListsForLetterDESC(List<PlayList> list) {
        List<PlayList> newPlayListsLists = new ArrayList<>();
        newPlayListsLists = sortPlayListsForLetterASC(list);
        if (newPlayListsLists.size() > 0) {
            Collections.reverse(newPlayListsLists);
        } else {
            return list;
        }
        return newPlayListsLists;
    }

    /**
     * Playlist letter order, with CJK and ASCII names merged under PlayListsCnAndEnComparator.
     */
    private static List<PlayList> sortPlayListsForLetterASC(List<PlayList> list) {
        List<PlayList> digiallists = new ArrayList<>();
        List<PlayList> enofcnlists = new ArrayList<>();
        List<PlayList> specialLists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (PlayList playlist : list) {
                String first = playlist.getPlaylist_name().substring(0, 1);
                if (matchesdigital(first)) {
                    digiallists.add(playlist);
                } else if (matchesCnAndEn(first)) {
                    enofcnlists.add(playlist);
                } else {
                    specialLists.add(playlist);
                }
            }
            try {
                Collections.sort(digiallists, new PlayListsDigitalComparator());
                Collections.sort(enofcnlists, new PlayListsCnAndEnComparator());
                Collections.sort(specialLists, new PlayListsSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        enofcnlists.addAll(specialLists);
        digiallists.addAll(enofcnlists);
        return digiallists;
    }

    /**
     * True for a string made only of ASCII digits 0-9. Because of *, the empty string also
     * matches, though every caller here passes a single character; fullwidth and other Unicode
     * digits do not match.
     */
    public static boolean matchesdigital(String name) {
        return name.matches("^[0-9]*$");
    }

    public static boolean matchesCN(String name) {
        // Matches the CJK Unified Ideographs from U+4E00 to U+9FA5, and {0,} also accepts the
        // empty string. This is a full-string test, so a one-character input must itself fall in
        // the range.
        return name.matches("^[\\u4e00-\\u9fa5]{0,}$");
    }

    public static boolean matchesEN(String name) {
        // Requires one or more ASCII letters; accented Latin letters fail this test and go to the
        // special bucket.
        return name.matches("^[A-Za-z]+$");
    }

    public static boolean matchesCnAndEn(String name) {
        // Lets the letter-order routines put CJK and ASCII letters into one shared bucket.
        return matchesCN(name) || matchesEN(name);

    }

    public static boolean matchesJP(String name) {
        // Accepts only characters from U+4E9C to U+7199, and, because of {0,}, the empty string.
        return name.matches("^[\\u4e9c-\\u7199]{0,}$");
    }

    /**
     * Song dispatch; it returns the input when the list is null or empty or the code is not 5 to
     * 8.
     */
    public static List<Song> sortSongLists(List<Song> list, int type) {
        List<Song> newSongLists = new ArrayList<>();
        switch (type) {
            case ASC_NAME:
                newSongLists = sortSongListsForNameASC(list);
                break;
            case DESC_NAME:
                newSongLists = sortSongListsForNameDESC(list);
                break;
            case ASC_LETTER:
                newSongLists = sortSongListsForLetterASC(list);
                break;
            case DESC_LETTER:
                newSongLists = sortSongListsForLetterDESC(list);
                break;
        }
        return newSongLists.size() != 0 ? newSongLists : list;
    }

    /**
     * Reverses the song name order; empty input returns the input.
     */
    private static List<Song> sortSongListsForNameDESC(List<Song> list) {
        List<Song> newSongLists = new ArrayList<>();
        newSongLists = sortSongListsForNameASC(list);
        if (newSongLists.size() > 0) {
            Collections.reverse(newSongLists);
        } else {
            return list;
        }
        return newSongLists;
    }

    /**
     * Song name order keyed on getSong_name(). Here the English bucket is sorted before the CJK
     * bucket, so if that sort throws, the CJK sort is skipped.
     */
    private static List<Song> sortSongListsForNameASC(List<Song> list) {
        List<Song> digitallists = new ArrayList<>();
        List<Song> cnlists = new ArrayList<>();
        List<Song> enlists = new ArrayList<>();
        List<Song> speciallists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Song song : list) {
                String first = song.getSong_name().substring(0, 1);
                if (matchesdigital(first)) {
                    digitallists.add(song);
                    continue;
                }
                if (matchesCN(first)) {
                    cnlists.add(song);
                } else if (matchesEN(first)) {
                    enlists.add(song);
                } else {
                    speciallists.add(song);
                }
            }
            try {
                Collections.sort(digitallists, new SongListsDigitalComparator());
                Collections.sort(enlists, new SongListsCnAndEnComparator());
                Collections.sort(cnlists, new SongListsCnAndEnComparator());
                Collections.sort(speciallists, new SongListsSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            cnlists.addAll(speciallists);
            enlists.addAll(cnlists);
            digitallists.addAll(enlists);
        }
        return digitallists;
    }

    /**
     * Reverses the song letter order as one list.
     */
    private static List<Song> sortSongListsForLetterDESC(List<Song> list) {
        List<Song> songLists = new ArrayList<>();
        songLists = sortSongListsForLetterASC(list);
        if (songLists.size() > 0) {
            Collections.reverse(songLists);
        } else {
            return list;
        }
        return songLists;
    }

    /**
     * Song letter order, with CJK and ASCII names merged under SongListsCnAndEnComparator.
     */
    private static List<Song> sortSongListsForLetterASC(List<Song> list) {
        List<Song> digiallists = new ArrayList<>();
        List<Song> enofcnlists = new ArrayList<>();
        List<Song> specialLists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Song song : list) {
                String first = song.getSong_name().substring(0, 1);
                if (matchesdigital(first)) {
                    digiallists.add(song);
                } else if (matchesCnAndEn(first)) {
                    enofcnlists.add(song);
                } else {
                    specialLists.add(song);
                }
            }
            try {
                Collections.sort(digiallists, new SongListsDigitalComparator());
                Collections.sort(enofcnlists, new SongListsCnAndEnComparator());
                Collections.sort(specialLists, new SongListsSpecialComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        enofcnlists.addAll(specialLists);
        digiallists.addAll(enofcnlists);
        return digiallists;
    }

    /**
     * 对SDCard进行排序   内置->外置1->外置2->其他
     *
     * @param list
     * @return
     */
    public static List<TabFileItem> sortSDCards(List<TabFileItem> list) {
        // Null or empty input and a single item come back as the same list object; two or more
        // items produce a new list.
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                return list;
            } else {
                List<TabFileItem> newItems = new ArrayList<>();
                // One slot per rank: 1 internal storage, 2 external_sd1, 3 external_sd2, 4
                // anything else. Items in the same slot keep their input order.
                Map<Integer, List<TabFileItem>> mapItems = new HashMap<>();
                for (TabFileItem tabFileItem : list) {
                    // The tests run in this order, so a path containing both an internal marker
                    // and "external_sd1" gets rank 1. Matching looks for the substring anywhere in
                    // the path: "/storage/emulated/0/Music" is rank 1 and "/mnt/usb/external_sd2x"
                    // is rank 3.
                    if (tabFileItem.getFilePath().contains("/mnt/internal_sd") || tabFileItem.getFilePath().contains("/storage/emulated/0")) {
                        addToRank(mapItems, 1, tabFileItem);
                    } else if (tabFileItem.getFilePath().contains("external_sd1")) {
                        addToRank(mapItems, 2, tabFileItem);
                    } else if (tabFileItem.getFilePath().contains("external_sd2")) {
                        addToRank(mapItems, 3, tabFileItem);
                    } else {
                        addToRank(mapItems, 4, tabFileItem);
                    }
                }
                // Walking ranks 1 to 4 in order, rather than iterating the HashMap, is what fixes
                // the output order, since HashMap iteration order is not defined. containsKey
                // skips ranks that received no items.
                for (int i = 1; i <= 4; i++) {
                    if (mapItems.containsKey(i)) {
                        for (TabFileItem item : mapItems.get(i)) {
                            newItems.add(item);
                            // Logs each emitted path under the tag "zxy--".
                            Log.i("zxy--", "sortSDCards: newItems : " + item.getFilePath());
                        }
                    }
                }
                return newItems;
            }
        } else {
            return list;
        }
    }

    /**
     * Creates the bucket for a rank on first use and then appends to it, so items within one rank
     * keep their insertion order.
     */
    private static void addToRank(Map<Integer, List<TabFileItem>> map, int rank, TabFileItem item) {
        List<TabFileItem> items = map.get(rank);
        if (items == null) {
            items = new ArrayList<>();
            map.put(rank, items);
        }
        items.add(item);
    }

    // Sort key: "4" followed by the zero-padded sum of the name's UTF-8 bytes read as 16-bit pairs.
    public static String getUnicode(String s) {
        Log.i("zxy--", "getUnicode: s : " + s);
        try {
            StringBuffer out = new StringBuffer();
            // Null or empty input falls through to return out, which is still the empty buffer
            // created above, so the result is an empty string and not a key starting with "4".
            if (s == null || s.isEmpty()) {

            } else {
                byte[] bytes = s.getBytes("UTF-8");
                StringBuffer resultBuffer;
                int i = 0;
                int data = 0;
                // Bytes are consumed in pairs, and the loop stops at bytes.length - 1, so with an
                // odd byte count the last byte never enters the sum: "abc" gives the same key as
                // "ab".
                for (; i < bytes.length - 1; i += 2) {
                    // out is rebuilt for each pair. Only the byte at i + 1 is zero-padded to two
                    // hex digits, and the byte at i is written in front of it as the high part, so
                    // the parsed value is bytes[i] * 256 + bytes[i + 1]. Example: 0x61, 0x62 give
                    // "6162", which is 24930.
                    out = new StringBuffer("");
                    String before = Integer.toHexString(bytes[i + 1] & 0xFF);
                    for (int j = before.length(); j < 2; j++) {
                        out.append("0");
                    }
                    String after = Integer.toHexString(bytes[i] & 0xFF);
                    out.append(after);
                    out.append(before);
                    Log.i("zxy--", "getUnicode: s : " + s + " - out :" + out.toString());
                    int value = Integer.parseInt(out.toString(), 16);
                    // The key depends only on the sum of the pair values, so names whose byte
                    // pairs are the same in another order get equal keys: "abcd" and "cdab" both
                    // sum 0x6162 + 0x6364.
                    data += value;
                    Log.i("zxy--", "getUnicode: data : " + value + " - out : " + out.toString());
                }
                resultBuffer = new StringBuffer();
                resultBuffer.append("4");
                // Pads the decimal sum to eight digits after the leading "4". For "ab" the sum
                // 24930 has five digits, so three zeros go in and the key is "400024930". A sum
                // with eight or more digits gets no zeros, and a longer sum makes a longer key.
                int dataLen = String.valueOf(data).length();
                for (int j = 0; j < (8 - dataLen); j++) {
                    resultBuffer.append("0");
                }
                resultBuffer.append(data);
                Log.i("zxy--", " name : " + s + "- getUnicode: resultBuffer : " + resultBuffer.toString());
                return resultBuffer.toString();
            }
            return out.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after the encoding exception above has been caught.
        return "499999999";
    }
}
