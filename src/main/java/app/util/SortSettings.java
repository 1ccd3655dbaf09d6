/*
 * Persists one integer sort mode per list (songs, artists, albums, styles, folders and playlists)
 * in the SharedPreferences file SP_sort through SharedPreferencesHelper. Each getter opens a new
 * helper and reads its key with a default. Each cycle method reads the current value, toggles it
 * within a fixed pair of numbers, writes the result back and returns it, so the caller gets the
 * stored value without a second read. Nothing is cached, so every read sees the latest write.
 */
package app.util;

import android.content.Context;

import app.helper.SharedPreferencesHelper;

public class SortSettings {
    /**
     * All six keys live in this one preference file; renaming the file or a key makes earlier
     * saved modes unreadable, and the getters then fall back to their defaults.
     */
    private static String SP_NAME = "SP_sort";
    private static String songKey = "sort_song_key";
    private static String artistKey = "sort_artist_key";
    private static String albumKey = "sort_album_key";
    private static String styleKey = "sort_style_key";
    private static String folderKey = "sort_folder_key";
    private static String playlistKey = "sort_playlist_key";

    /**
     * @return 设置后的排序
     */
    public static int cycleArtistSortSix(Context context) {
        // Toggles between 6 and 7: a stored 6 becomes 7, and 7 or any other value, such as the
        // default 0, becomes 6.
        int currentSort = getArtistSort(context);//设置之前
        int newSort;
        if (currentSort == 6) {
            newSort = 7;
        } else {
            newSort = 6;
        }
        setArtistSort(context, newSort);//设置之后
        return newSort;
    }

    public static void setArtistSort(Context context, int sortKey) {
        // Writes are not checked against any range; whatever integer is passed becomes the artist
        // mode that getArtistSort returns.
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        helper.putValue(artistKey, sortKey);
    }

    /**
     * Toggles between 2 and 3: only a stored 2 becomes 3, and every other value becomes 2.
     */
    public static int cycleArtistSortTwo(Context context) {
        int currentSort = getArtistSort(context);//设置之前
        int newSort;
        if (currentSort == 2) {
            newSort = 3;
        } else {
            newSort = 2;
        }
        setArtistSort(context, newSort);//设置之后
        return newSort;
    }

    public static int getArtistSort(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        // The stored value is cast to int, so the key must hold an integer; with nothing stored
        // this returns 0.
        int sort = (int) helper.getValue(artistKey, 0);
        return sort;
    }

    /**
     * Toggles between 0 and 1; with the default 0, the first call on a fresh install stores and
     * returns 1.
     */
    public static int cycleArtistSortZero(Context context) {
        int currentSort = getArtistSort(context);//设置之前
        int newSort;
        if (currentSort == 0) {
            newSort = 1;
        } else {
            newSort = 0;
        }
        setArtistSort(context, newSort);//设置之后
        return newSort;
    }

    public static void setAlbumSort(Context context, int sortKey) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        helper.putValue(albumKey, sortKey);
    }

    public static void setSongSort(Context context, int sort) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        helper.putValue(songKey, sort);
    }

    public static int getAlbumSort(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        // Album mode defaults to 0, as the artist, style and song modes do.
        int sort = (int) helper.getValue(albumKey, 0);
        return sort;
    }

    /**
     * The same 2/3 toggle as for artists, applied to the album key.
     */
    public static int cycleAlbumSortTwo(Context context) {
        int currentSort = getAlbumSort(context);//设置之前
        int newSort;
        if (currentSort == 2) {
            newSort = 3;
        } else {
            newSort = 2;
        }
        setAlbumSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * Toggles album mode between 6 and 7; any value other than 6 becomes 6.
     */
    public static int cycleAlbumSortSix(Context context) {
        int currentSort = getAlbumSort(context);//设置之前
        int newSort;
        if (currentSort == 6) {
            newSort = 7;
        } else {
            newSort = 6;
        }
        setAlbumSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * Toggles album mode between 0 and 1; anything but 0, including the 6 or 7 set by the other
     * toggles, becomes 0.
     */
    public static int cycleAlbumSortZero(Context context) {
        int currentSort = getAlbumSort(context);//设置之前
        int newSort;
        if (currentSort == 0) {
            newSort = 1;
        } else {
            newSort = 0;
        }
        setAlbumSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * The style key uses the same three pairs as artists and albums: 6/7 here, and 2/3 and 0/1
     * below.
     */
    public static int cycleStyleSortSix(Context context) {
        int currentSort = getStyleSort(context);//设置之前
        int newSort;
        if (currentSort == 6) {
            newSort = 7;
        } else {
            newSort = 6;
        }
        setStyleSort(context, newSort);//设置之后
        return newSort;
    }

    public static int cycleStyleSortTwo(Context context) {
        int currentSort = getStyleSort(context);//设置之前
        int newSort;
        if (currentSort == 2) {
            newSort = 3;
        } else {
            newSort = 2;
        }
        setStyleSort(context, newSort);//设置之后
        return newSort;
    }

    public static int cycleStyleSortZero(Context context) {
        int currentSort = getStyleSort(context);//设置之前
        int newSort;
        if (currentSort == 0) {
            newSort = 1;
        } else {
            newSort = 0;
        }
        setStyleSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * Song mode pairs are 0/1, 2/3 and 4/5; switching to another pair lands on its lower value, so
     * from 3 this call stores 0.
     */
    public static int cycleSongSortZero(Context context) {
        int currentSort = getSongSort(context);//设置之前
        int newSort;
        if (currentSort == 0) {
            newSort = 1;
        } else {
            newSort = 0;
        }
        setSongSort(context, newSort);//设置之后
        return newSort;
    }

    public static int cycleSongSortTwo(Context context) {
        int currentSort = getSongSort(context);//设置之前
        int newSort;
        if (currentSort == 2) {
            newSort = 3;
        } else {
            newSort = 2;
        }
        setSongSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * From the default 0 this stores 4, a second call stores 5, and a third stores 4 again.
     */
    public static int cycleSongSortFour(Context context) {
        int currentSort = getSongSort(context);//设置之前
        int newSort;
        if (currentSort == 4) {
            newSort = 5;
        } else {
            newSort = 4;
        }
        setSongSort(context, newSort);//设置之后
        return newSort;
    }

    public static int getStyleSort(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        int sort = (int) helper.getValue(styleKey, 0);
        return sort;
    }

    public static int getSongSort(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        int sort = (int) helper.getValue(songKey, 0);
        return sort;
    }

    public static void setStyleSort(Context context, int sort) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        helper.putValue(styleKey, sort);
    }

    public static void setPlaylistSort(Context context, int sort) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        helper.putValue(playlistKey, sort);
    }

    public static int getPlaylistSort(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        // Playlist mode defaults to 2, unlike the other lists.
        int sort = (int) helper.getValue(playlistKey, 2);
        return sort;
    }

    /**
     * Reads and writes the playlist key, not albumKey; with the playlist default of 2, the first
     * call stores 3.
     */
    public static int cycleAlbumSortTwoFromPlaylist(Context context) {
        int currentSort = getPlaylistSort(context);//设置之前
        int newSort;
        if (currentSort == 2) {
            newSort = 3;
        } else {
            newSort = 2;
        }
        setPlaylistSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * Always stores 9 under the playlist key, whatever the current value, and returns 9.
     */
    public static int setAlbumSortNine(Context context) {
        int currentSort = getPlaylistSort(context);//设置之前
        int newSort;
        newSort = 9;
        setPlaylistSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * Toggles playlist mode between 5 and 6; like the other playlist methods, it never touches
     * albumKey.
     */
    public static int cycleAlbumSortFive(Context context) {
        int currentSort = getPlaylistSort(context);//设置之前
        int newSort;
        if (currentSort == 5) {
            newSort = 6;
        } else {
            newSort = 5;
        }
        setPlaylistSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * Toggles playlist mode between 7 and 8.
     */
    public static int cycleAlbumSortSeven(Context context) {
        int currentSort = getPlaylistSort(context);//设置之前
        int newSort;
        if (currentSort == 7) {
            newSort = 8;
        } else {
            newSort = 7;
        }
        setPlaylistSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * Toggles folder mode between 5 and 6; FileScanner.scanDirectory reads this mode to order
     * folder listings.
     */
    public static int cycleFolderSortFive(Context context) {
        int currentSort = getFolderSort(context);//设置之前
        int newSort;
        if (currentSort == 5) {
            newSort = 6;
        } else {
            newSort = 5;
        }
        setFolderSort(context, newSort);//设置之后
        return newSort;
    }

    /**
     * Because folder mode defaults to 7, the first call on a fresh install stores 8.
     */
    public static int cycleFolderSortSeven(Context context) {
        int currentSort = getFolderSort(context);//设置之前
        int newSort;
        if (currentSort == 7) {
            newSort = 8;
        } else {
            newSort = 7;
        }
        setFolderSort(context, newSort);//设置之后
        return newSort;
    }

    public static int getFolderSort(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        // Defaults to 7, so folder listings use mode 7 until a toggle saves another value.
        int sort = (int) helper.getValue(folderKey, 7);
        return sort;
    }

    public static void setFolderSort(Context context, int sort) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, SP_NAME);
        helper.putValue(folderKey, sort);
    }
}
