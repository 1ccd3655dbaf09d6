/*
 * Reads the SONG table through greenDAO query builders and raw SQL. It builds the library's
 * artist, album, style and folder lists, ordered song lists and ID arrays, and it checks for or
 * removes stored songs. The static useArtistName flag is reset from a stored setting each time an
 * instance is constructed. It picks between the track artist and album artist columns in every
 * artist query, so all instances share it and it changes the results of later calls. Grouped lists
 * are read from a cursor into entity objects and then sorted in Java by a comparator that receives
 * this object and the order code. Song lists and ID arrays are ordered in SQL by numeric order
 * codes, and many queries leave out rows whose SONG_IS_FOLDER is 0.
 */
package com.telrizo.music.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.db.dao.SongDao;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.PathItem;
import com.telrizo.music.entity.Style;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongQuery extends BaseDao<Song, Long> {
    private static final String logTag = "SongQuery";
    // true: artists are taken from the track artist, false: from the album artist
    public static boolean useArtistName = true;

    public SongQuery() {
        // A stored artist_list_display of 0, which is also the default when the key is unset,
        // gives true. Any other value, for example 1, switches all artist queries to the
        // SONG_ALBUM_ARTIST columns.
        useArtistName = PreferenceStore.getInstance("setting").getInt("artist_list_display", 0) == 0;
    }

    @Override
    AbstractDao<Song, Long> getDao() {
        return daoSession.getSongDao();
    }

    /**
     * The order code is not used in SQL here. It goes unchanged to ArtistSortComparator together
     * with this object.
     */
    public List<Artist> getArtists(int order) {
        List<Artist> artistList = new ArrayList<>();
        // The artist column, its jp value and its ascii name column all follow useArtistName, but
        // file_name_ascii always comes from SONG_ARTIST_FILE_NAME_ASCII. Each result row is one
        // distinct artist value with the number of its non-folder songs. Columns that are neither
        // grouped nor aggregated take their value from one row of the group, and SQLite picks that
        // row.
        Cursor cursor = daoSession.getDatabase().rawQuery(useArtistName ? "select SONG_ARTIST_NAME AS artist_name,COUNT(ID) AS count,JP_ARTIST_NAME_VALUE AS jp_value,SONG_ARTIST_FILE_NAME_ASCII AS file_name_ascii ,SONG_ARTIST_NAME_ASCII AS name_ascii from SONG WHERE SONG_IS_FOLDER != 0 group by SONG_ARTIST_NAME" : "select SONG_ALBUM_ARTIST AS artist_name,COUNT(ID) AS count,JP_ALBUM_ARTIST_NAME_VALUE AS jp_value,SONG_ARTIST_FILE_NAME_ASCII AS file_name_ascii ,SONG_ALBUM_ARTIST_ASCII AS name_ascii from SONG WHERE SONG_IS_FOLDER != 0 group by SONG_ALBUM_ARTIST", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Artist artist = new Artist();
                // Columns are looked up by their aliases from the SELECT, so an alias renamed in
                // the SQL must also be renamed here, or getColumnIndex returns -1.
                artist.setName(cursor.getString(cursor.getColumnIndex("artist_name")));
                artist.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                artist.setSelected(false);
                // The Artist fields position, id and dateAdded are filled with the group's name
                // ascii, file name ascii and jp values, read as numbers. Whatever reads these
                // fields gets these values, not a list position, a row id or a date.
                artist.setPosition(cursor.getInt(cursor.getColumnIndex("name_ascii")));
                artist.setId(cursor.getInt(cursor.getColumnIndex("file_name_ascii")));
                artist.setDateAdded(cursor.getLong(cursor.getColumnIndex("jp_value")));
                artistList.add(artist);
            }
            cursor.close();
        }
        // Sorting happens after the cursor is closed. An empty table gives an empty list, never
        // null.
        Collections.sort(artistList, new ArtistSortComparator(this, order));
        return artistList;
    }

    public List<Album> getAlbumsByArtist(String artistName, int order) {
        // A null or empty artist name is logged and returns null rather than an empty list, so
        // callers have to check for null.
        if (artistName != null && !artistName.isEmpty()) {
            List<Album> arrayList = new ArrayList<>();
            // The artist name is bound as a parameter. Only the column it is matched against
            // changes with useArtistName. Results are grouped by album name, so two albums with
            // the same name under this artist become one entry with a combined count.
            Cursor rawQuery = daoSession.getDatabase().rawQuery(useArtistName ? "select SONG_ALBUM_NAME AS album_name,count(ID) as count ,JP_ALBUM_NAME_VALUE AS jp_value ,SONG_ALBUM_FILE_NAME_ASCII AS file_name_ascii , SONG_ALBUM_NAME_ASCII AS ascii from SONG where SONG_IS_FOLDER != 0 AND SONG_ARTIST_NAME = ? group by SONG_ALBUM_NAME" : "select SONG_ALBUM_NAME AS album_name,count(ID) as count ,JP_ALBUM_NAME_VALUE AS jp_value ,SONG_ALBUM_FILE_NAME_ASCII AS file_name_ascii , SONG_ALBUM_NAME_ASCII AS ascii from SONG where SONG_IS_FOLDER != 0 AND SONG_ALBUM_ARTIST = ? group by SONG_ALBUM_NAME", new String[]{artistName});
            if (rawQuery != null) {
                while (rawQuery.moveToNext()) {
                    Album album = new Album();
                    album.setName(rawQuery.getString(rawQuery.getColumnIndex("album_name")));
                    album.setCount(rawQuery.getInt(rawQuery.getColumnIndex("count")));
                    album.setSelected(false);
                    album.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("ascii")));
                    album.setId(rawQuery.getInt(rawQuery.getColumnIndex("file_name_ascii")));
                    album.setDateAdded(rawQuery.getLong(rawQuery.getColumnIndex("jp_value")));
                    // Each album carries the queried artist name in its cover path field.
                    album.setCoverPath(artistName);
                    arrayList.add(album);
                }
                rawQuery.close();
            }
            // ArtistAlbumSortComparator receives this object and the order code and does the
            // ordering.
            Collections.sort(arrayList, new ArtistAlbumSortComparator(this, order));
            return arrayList;
        }
        Log.e(logTag, "getAlbumListByArtistName param error!");
        return null;
    }

    /**
     * This follows the same steps as getAlbumsByArtist, but filters on SONG_STYLE_NAME and does
     * not depend on useArtistName.
     */
    public List<Album> getAlbumsByStyle(String styleName, int order) {
        if (styleName != null && !styleName.isEmpty()) {
            List<Album> arrayList = new ArrayList<>();
            Cursor rawQuery = daoSession.getDatabase().rawQuery("select SONG_ALBUM_NAME AS album_name,COUNT(ID) AS count,JP_ALBUM_NAME_VALUE AS jp_value,SONG_ALBUM_FILE_NAME_ASCII AS file_name_ascii ,SONG_ALBUM_NAME_ASCII AS ascii from SONG where SONG_IS_FOLDER != 0 AND SONG_STYLE_NAME = ?  GROUP BY SONG_ALBUM_NAME", new String[]{styleName});
            if (rawQuery != null) {
                while (rawQuery.moveToNext()) {
                    Album album = new Album();
                    album.setName(rawQuery.getString(rawQuery.getColumnIndex("album_name")));
                    album.setCount(rawQuery.getInt(rawQuery.getColumnIndex("count")));
                    album.setSelected(false);
                    album.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("ascii")));
                    album.setId(rawQuery.getInt(rawQuery.getColumnIndex("file_name_ascii")));
                    album.setDateAdded(rawQuery.getLong(rawQuery.getColumnIndex("jp_value")));
                    // The queried style name is stored in each album's sort key field, which
                    // StyleAlbumSortComparator can reach through the album.
                    album.setSortKey(styleName);
                    arrayList.add(album);
                }
                rawQuery.close();
            }
            Collections.sort(arrayList, new StyleAlbumSortComparator(this, order));
            return arrayList;
        }
        Log.e(logTag, "getAlbumListByStyleName param error!");
        return null;
    }

    /**
     * This lists every album in the library, one entry per distinct album name with its non-folder
     * song count. AlbumSortComparator then orders the entries by orderType.
     */
    public List<Album> getAlbums(int orderType) {
        List<Album> lists = new ArrayList<>();
        Cursor cursor = daoSession.getDatabase().rawQuery("SELECT SONG_ALBUM_NAME as album_name,COUNT(ID) AS count,JP_ALBUM_NAME_VALUE AS jp_value,SONG_ALBUM_FILE_NAME_ASCII AS file_name_ascii,SONG_ALBUM_NAME_ASCII AS ascii  from SONG WHERE SONG_IS_FOLDER != 0 group by SONG_ALBUM_NAME", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album album = new Album();
                album.setName(cursor.getString(cursor.getColumnIndex("album_name")));
                album.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                album.setSelected(false);
                album.setPosition(cursor.getInt(cursor.getColumnIndex("ascii")));
                album.setId(cursor.getInt(cursor.getColumnIndex("file_name_ascii")));
                album.setDateAdded(cursor.getLong(cursor.getColumnIndex("jp_value")));
                lists.add(album);
            }
            cursor.close();
        }
        Collections.sort(lists, new AlbumSortComparator(this, orderType));
        return lists;
    }

    public List<Song> getSongsByArtistAndAlbum(String artistName, String albumName, int order) {
        // Both names are required. If either is null or empty, the method logs and returns null,
        // and no query runs.
        if (artistName == null || artistName.isEmpty() || albumName == null || albumName.isEmpty()) {
            Log.e(logTag, "getSongListByArtistNameAndAlbumName param error!");
            return null;
        }
        QueryBuilder<Song> querySongBuilder = queryBuilder();
        querySongBuilder.where(getArtistProperty().eq(artistName));
        querySongBuilder.where(SongDao.Properties.Song_album_name.eq(albumName));
        querySongBuilder.where(SongDao.Properties.Song_is_folder.notEq(0));
        // The order codes are: 0 name ascending, 1 name descending, 2 file name ascending, 3 file
        // name descending, 8 disc then track then name ascii, and 16 disc then track then
        // Jp_song_name_value. Any other code falls back to ascending name, as code 0 does.
        switch (order) {
            case 0:
                querySongBuilder.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
            case 1:
                querySongBuilder.orderDesc(SongDao.Properties.Song_name_ascii);
                break;
            case 2:
                querySongBuilder.orderAsc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 3:
                querySongBuilder.orderDesc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 8:
                querySongBuilder.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Song_name_ascii);
                break;
            case 16:
                querySongBuilder.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Jp_song_name_value);
                break;
            default:
                querySongBuilder.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
        }
        // greenDAO builds the SQL from the conditions above, which are joined with AND, and
        // returns the matching rows as Song objects.
        return querySongBuilder.build().list();
    }

    /**
     * Here descending name order is code 7, so code 1 reaches the default ascending name order.
     * The other codes match getSongsByArtistAndAlbum.
     */
    public List<Song> getSongsByStyleAndAlbum(String styleName, String albumName, int order) {
        if (styleName == null || styleName.isEmpty() || albumName == null || albumName.isEmpty()) {
            Log.e(logTag, "getSongListForTabStyleByStyleNameAndAlbumNameWithOrderCode param error!");
            return null;
        }
        QueryBuilder<Song> querySongBuilder = queryBuilder();
        querySongBuilder.where(SongDao.Properties.Song_style_name.eq(styleName));
        querySongBuilder.where(SongDao.Properties.Song_album_name.eq(albumName));
        querySongBuilder.where(SongDao.Properties.Song_is_folder.notEq(0));
        switch (order) {
            case 0:
                querySongBuilder.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
            case 2:
                querySongBuilder.orderAsc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 3:
                querySongBuilder.orderDesc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 7:
                querySongBuilder.orderDesc(SongDao.Properties.Song_name_ascii);
                break;
            case 8:
                querySongBuilder.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Song_name_ascii);
                break;
            case 16:
                querySongBuilder.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Jp_song_name_value);
                break;
            default:
                querySongBuilder.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
        }
        return querySongBuilder.build().list();
    }

    /**
     * Unlike getSongsByAlbum, there is no SONG_IS_FOLDER condition here, and the default order is
     * already disc, track, name ascii. Only code 16 changes the last key, to Jp_song_name_value.
     */
    public List<Song> getSongsByAlbumSorted(String albumName, int order) {
        if (albumName == null || albumName.isEmpty()) {
            return null;
        }
        QueryBuilder<Song> querySongBuilder = queryBuilder();
        querySongBuilder.where(SongDao.Properties.Song_album_name.eq(albumName));
        switch (order) {
            case 8:
                querySongBuilder.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Song_name_ascii);
                break;
            case 16:
                querySongBuilder.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Jp_song_name_value);
                break;
            default:
                querySongBuilder.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Song_name_ascii);
                break;
        }
        return querySongBuilder.build().list();
    }

    public List<Song> getSongsLikePlayListName(int order, String keyword) {
        List<Song> arrayList = new ArrayList<>();
        // A bad keyword gives an empty list rather than null, unlike the other song getters.
        if (keyword == null || keyword.isEmpty()) {
            Log.e(logTag, "getSongListLikePlayListName param error");
            return arrayList;
        }
        QueryBuilder<Song> querySongBuilder = queryBuilder();
        // The keyword is wrapped in % on both sides for a substring match. For example, "love"
        // matches "Lovely Day" if the LIKE comparison ignores case, which is SQLite's default for
        // ASCII letters.
        querySongBuilder.where(SongDao.Properties.Song_name.like("%" + keyword + "%"));
        querySongBuilder.where(SongDao.Properties.Song_is_folder.notEq(0));
        // Only code 9 changes the order, to Jp_song_name_value ascending. Every other code sorts
        // by name ascii.
        switch (order) {
            case 9:
                querySongBuilder.orderAsc(SongDao.Properties.Jp_song_name_value);
                break;
            default:
                querySongBuilder.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
        }
        querySongBuilder.build();
        return querySongBuilder.list();
    }

    public List<Song> getSongsByArtist(String artistName, int order) {
        if (artistName == null || artistName.isEmpty()) {
            Log.e(logTag, "getSongListByArtistName param error!");
            return null;
        }
        QueryBuilder<Song> querySongBuilder = queryBuilder();
        // getArtistProperty chooses the track artist or album artist column from the current
        // useArtistName value.
        querySongBuilder.where(getArtistProperty().eq(artistName));
        querySongBuilder.where(SongDao.Properties.Song_is_folder.notEq(0));
        switch (order) {
            case 0:
                querySongBuilder.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
            case 1:
                querySongBuilder.orderDesc(SongDao.Properties.Song_name_ascii);
                break;
            case 2:
                querySongBuilder.orderAsc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 3:
                querySongBuilder.orderDesc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 8:
                querySongBuilder.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Song_name_ascii);
                break;
            case 16:
                querySongBuilder.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Jp_song_name_value);
                break;
            default:
                querySongBuilder.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
        }
        return querySongBuilder.build().list();
    }

    /**
     * The song must have a file path and a name. Otherwise the method returns false without
     * querying.
     */
    public boolean hasCueSong(Song song) {
        boolean found = false;
        if (song == null) {
            return false;
        }
        if (song.getSong_file_path() == null) {
            return false;
        }
        if (song.getSong_name() == null) {
            return false;
        }
        QueryBuilder<Song> querySongBuilder = queryBuilder();
        querySongBuilder.where(SongDao.Properties.Song_file_path.eq(song.getSong_file_path()));
        // For a non-cue song, any stored row with the same file path counts as found. A cue song
        // must also match on name and track, because a cue song's name and track are matched along
        // with its file path.
        if (song.getIs_cue()) {
            querySongBuilder.where(SongDao.Properties.Song_name.eq(song.getSong_name()));
            querySongBuilder.where(SongDao.Properties.Song_track.eq(song.getSong_track()));
        }
        querySongBuilder.build();
        // count() runs a SELECT COUNT on the same conditions, and found becomes true when at least
        // one row matches.
        if (querySongBuilder.count() > 0) {
            found = true;
        }
        return found;
    }

    /**
     * True when hasCueSong finds every song of the list.
     */
    public boolean hasCueSongs(List<Song> songs) {
        // An empty list gives true. The loop stops at the first song that hasCueSong does not
        // find.
        for (Song song : songs) {
            if (!hasCueSong(song)) {
                return false;
            }
        }
        return true;
    }

    /**
     * This works like hasCueSong, but it is keyed on the is_sacd flag: a non-SACD song needs only
     * a matching path, and an SACD song also needs a matching name and track.
     */
    public boolean hasSacdSong(Song song) {
        boolean found = false;
        if (song == null) {
            return false;
        }
        if (song.getSong_file_path() == null) {
            return false;
        }
        if (song.getSong_name() == null) {
            return false;
        }
        QueryBuilder<Song> querySongBuilder = queryBuilder();
        querySongBuilder.where(SongDao.Properties.Song_file_path.eq(song.getSong_file_path()));
        if (song.getIs_sacd()) {
            querySongBuilder.where(SongDao.Properties.Song_name.eq(song.getSong_name()));
            querySongBuilder.where(SongDao.Properties.Song_track.eq(song.getSong_track()));
        }
        querySongBuilder.build();
        if (querySongBuilder.count() > 0) {
            found = true;
        }
        return found;
    }

    public Long[] getSongIdsByArtist(String artistName, int orderCode) {
        // Only codes 8 and 16 change the order. Every other code, including 1 to 5, sorts by
        // SONG_NAME_ASCII ascending.
        String orderBy = "order by SONG_NAME_ASCII asc";
        switch (orderCode) {
            case 8:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,SONG_NAME_ASCII asc";
                break;
            case 16:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,JP_SONG_NAME_VALUE asc ";
                break;
        }
        // Only the column name is joined into the SQL, and it is one of two fixed strings. The
        // artist value itself is bound through the ? placeholder.
        Cursor rawQuery = daoSession.getDatabase().rawQuery("select ID from SONG where SONG_IS_FOLDER != 0 AND " + (useArtistName ? "song_artist_name" : "SONG_ALBUM_ARTIST") + " = ? " + orderBy, new String[]{artistName});
        // The array is sized from the cursor's row count before the loop, and each ID is stored in
        // the cursor's order. No artist matches gives a zero-length array.
        Long[] lArr = new Long[rawQuery.getCount()];
        int i = 0;
        while (rawQuery.moveToNext()) {
            lArr[i] = rawQuery.getLong(0);
            i++;
        }
        rawQuery.close();
        return lArr;
    }

    /**
     * This applies the same order codes as getSongIdsByArtist, matched on song_album_name instead
     * of an artist column.
     */
    public Long[] getSongIdsByAlbum(String albumName, int order) {
        String orderBy = "order by SONG_NAME_ASCII asc";
        switch (order) {
            case 8:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,SONG_NAME_ASCII asc";
                break;
            case 16:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,JP_SONG_NAME_VALUE asc ";
                break;
        }
        Cursor rawQuery = daoSession.getDatabase().rawQuery("select ID from SONG where SONG_IS_FOLDER != 0 AND song_album_name = ? " + orderBy, new String[]{albumName});
        Long[] lArr = new Long[rawQuery.getCount()];
        int i = 0;
        while (rawQuery.moveToNext()) {
            lArr[i] = rawQuery.getLong(0);
            i++;
        }
        rawQuery.close();
        return lArr;
    }

    public Long[] getSongIdsByArtistAndAlbum(String artistName, String albumName, int orderCode) {
        String orderBy = "order by SONG_NAME_ASCII asc";
        switch (orderCode) {
            case 8:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,SONG_NAME_ASCII asc";
                break;
            case 16:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,JP_SONG_NAME_VALUE asc ";
                break;
            default:
                break;
        }
        // Both values are bound in the order of the placeholders: the artist first, then the
        // album.
        Cursor rawQuery = daoSession.getDatabase().rawQuery("select ID from SONG where SONG_IS_FOLDER != 0 AND " + (useArtistName ? "song_artist_name" : "SONG_ALBUM_ARTIST") + " = ? and song_album_name = ? " + orderBy, new String[]{artistName, albumName});
        Long[] lArr = new Long[rawQuery.getCount()];
        int i = 0;
        while (rawQuery.moveToNext()) {
            lArr[i] = rawQuery.getLong(0);
            i++;
        }
        rawQuery.close();
        return lArr;
    }

    public Long[] getSongIdsByStyleAndAlbum(String styleName, String albumName, int order) {
        String orderBy = "order by SONG_NAME_ASCII asc";
        switch (order) {
            case 8:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,SONG_NAME_ASCII asc";
                break;
            case 16:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,JP_SONG_NAME_VALUE asc ";
                break;
        }
        // The style is bound first and the album second. Songs must match both names and not have
        // SONG_IS_FOLDER equal to 0.
        Cursor rawQuery = daoSession.getDatabase().rawQuery("select ID from SONG where SONG_IS_FOLDER != 0 AND song_style_name = ? and song_album_name = ? " + orderBy, new String[]{styleName, albumName});
        Long[] lArr = new Long[rawQuery.getCount()];
        int i = 0;
        while (rawQuery.moveToNext()) {
            lArr[i] = rawQuery.getLong(0);
            i++;
        }
        rawQuery.close();
        return lArr;
    }

    public Long[] queryStyleSongIds(String styleName, int order) {
        String orderBy = "order by SONG_NAME_ASCII asc";
        switch (order) {
            case 8:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,SONG_NAME_ASCII asc";
                break;
            case 16:
                orderBy = "order by SONG_DISC , SONG_TRACK asc ,JP_SONG_NAME_VALUE asc ";
                break;
        }
        // Only the style name is matched here, so the IDs cover every album of that style.
        Cursor rawQuery = daoSession.getDatabase().rawQuery("select ID from SONG where SONG_IS_FOLDER != 0 AND SONG_STYLE_NAME = ? " + orderBy, new String[]{styleName});
        Long[] lArr = new Long[rawQuery.getCount()];
        int i = 0;
        while (rawQuery.moveToNext()) {
            lArr[i] = rawQuery.getLong(0);
            i++;
        }
        rawQuery.close();
        return lArr;
    }

    /**
     * The count has no conditions, so folder rows are included. The result is every row of SONG.
     */
    public long countSongs() {
        QueryBuilder<Song> trans = queryBuilder();
        trans.build();
        return trans.count();
    }

    /**
     * This is synchronized on the instance. The double is turned into text by string
     * concatenation, so 12 becomes "12.0", and is bound as the comparison value. Every row with a
     * smaller SONG_NAME_ASCII is counted, folder rows included.
     */
    public synchronized int countSongsBeforeNameAscii(double keyNameAscii) {
        int retVal = 0;
        Cursor cursor = daoSession.getDatabase().rawQuery("SELECT COUNT(*) FROM SONG WHERE SONG_NAME_ASCII < ? ", new String[]{keyNameAscii + ""});
        if (cursor.moveToNext()) {
            retVal = cursor.getInt(0);
        }
        cursor.close();
        return retVal;
    }

    /**
     * This is the same as countSongsBeforeNameAscii, but compares JP_SONG_NAME_VALUE against the
     * long value written as text, for example 300 as "300".
     */
    public synchronized int countSongsBeforeJpName(long keyValue) {
        int retVal = 0;
        Cursor cursor = daoSession.getDatabase().rawQuery("SELECT COUNT(*) FROM SONG WHERE JP_SONG_NAME_VALUE < ?", new String[]{keyValue + ""});
        if (cursor.moveToNext()) {
            retVal = cursor.getInt(0);
        }
        cursor.close();
        return retVal;
    }

    public synchronized int countBeforeQuickSearchKey(String sourceTag, String key) {
        int result = 0;
        // Any source tag other than artist, album or style keeps these defaults, so it counts like
        // the artist case with track artist columns.
        String sql = "SONG_ARTIST_NAME_ASCII";
        String columnName = "SONG_ARTIST_NAME";
        if (sourceTag.equalsIgnoreCase("artist")) {
            if (useArtistName) {
                sql = "SONG_ARTIST_NAME_ASCII";
                columnName = "SONG_ARTIST_NAME";
            } else {
                sql = "SONG_ALBUM_ARTIST_ASCII";
                columnName = "SONG_ALBUM_ARTIST";
            }
        } else if (sourceTag.equalsIgnoreCase("album")) {
            sql = "SONG_ALBUM_NAME_ASCII";
            columnName = "SONG_ALBUM_NAME";
        } else if (sourceTag.equalsIgnoreCase("style")) {
            sql = "SONG_STYLE_NAME_ASCII";
            columnName = "SONG_STYLE_NAME";
        }
        SQLiteDatabase db = daoSession.getDatabase();
        // The result is the number of distinct values of columnName among rows whose ascii column
        // is below the key, and each group counts once. For example, three songs by two artists,
        // all below the key, give 2. The column names come from the fixed strings above, and only
        // the key is bound.
        Cursor cursor = db.rawQuery("SELECT * FROM SONG WHERE " + sql + " < ? GROUP BY " + columnName, new String[]{key});
        Log.i("dev---", "cursor.getCount() : " + cursor.getCount());
        if (cursor != null) {
            result = cursor.getCount();
            cursor.close();
        }
        Log.i("dev-", "otherQuickSearchOffset  count : " + result);
        return result;
    }

    public synchronized int countBeforeJpQuickSearchKey(String sourceTag, long value) {
        int i = 0;
        String columnName;
        String columnName2;
        // The jp value column and the grouping column are chosen together from the source tag. For
        // artist, the choice also depends on useArtistName.
        if (sourceTag.equalsIgnoreCase("artist")) {
            if (useArtistName) {
                columnName = "JP_ARTIST_NAME_VALUE";
                columnName2 = "SONG_ARTIST_NAME";
            } else {
                columnName = "JP_ALBUM_ARTIST_NAME_VALUE";
                columnName2 = "SONG_ALBUM_ARTIST";
            }
        } else if (sourceTag.equalsIgnoreCase("album")) {
            columnName = "JP_ALBUM_NAME_VALUE";
            columnName2 = "SONG_ALBUM_NAME";
        } else if (sourceTag.equalsIgnoreCase("style")) {
            columnName = "JP_STYLE_NAME_VALUE";
            columnName2 = "SONG_STYLE_NAME";
        } else {
            // An unknown source tag returns 0 without running a query, unlike
            // countBeforeQuickSearchKey.
            return 0;
        }
        // This counts distinct values of columnName2 whose jp value is below the given number,
        // which is bound as text.
        Cursor cursor = daoSession.getDatabase().rawQuery("SELECT * FROM SONG WHERE " + columnName + " < ? GROUP BY " + columnName2, new String[]{value + ""});
        if (cursor != null) {
            i = cursor.getCount();
            cursor.close();
        }
        return i;
    }

    public Long[] getSongIds(int order) {
        // The codes are: 1 name descending, 2 file name ascending, 3 file name descending, 4 ID
        // ascending, 5 ID descending, and 9 JP_SONG_NAME_VALUE ascending. Code 0 and every
        // unlisted code keep name ascending.
        String orderBy = "order by SONG_NAME_ASCII asc";
        switch (order) {
            case 1:
                orderBy = "order by SONG_NAME_ASCII desc";
                break;
            case 2:
                orderBy = "order by SONG_FILE_NAME_ASCII asc";
                break;
            case 3:
                orderBy = "order by SONG_FILE_NAME_ASCII desc";
                break;
            case 4:
                orderBy = "order by ID asc";
                break;
            case 5:
                orderBy = "order by ID desc";
                break;
            case 9:
                orderBy = "order by JP_SONG_NAME_VALUE ASC";
                break;
        }
        // Only the ID column is read. The array then follows the cursor order set by orderBy.
        Cursor rawQuery = daoSession.getDatabase().rawQuery("select ID from SONG WHERE SONG_IS_FOLDER != 0 " + orderBy, null);
        Long[] lArr = new Long[rawQuery.getCount()];
        int i2 = 0;
        while (rawQuery.moveToNext()) {
            lArr[i2] = rawQuery.getLong(0);
            i2++;
        }
        rawQuery.close();
        return lArr;
    }

    /**
     * When styleOnly is true only the style filters and albumName is ignored. When styleOnly is
     * false the album must match as well. The order codes are the same as in getSongsByArtistAndAlbum.
     */
    public List<Song> getSongsForArtistOrAlbum(boolean styleOnly, String styleName, String albumName, int order) {
        QueryBuilder<Song> trans = queryBuilder();
        // The style condition is always applied, and if styleName is null greenDAO's eq receives
        // null. The folder condition also always applies.
        trans.where(SongDao.Properties.Song_style_name.eq(styleName));
        trans.where(SongDao.Properties.Song_is_folder.notEq(0));
        if (!styleOnly) {
            trans.where(SongDao.Properties.Song_album_name.eq(albumName));
        }
        switch (order) {
            case 0:
                trans.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
            case 1:
                trans.orderDesc(SongDao.Properties.Song_name_ascii);
                break;
            case 2:
                trans.orderAsc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 3:
                trans.orderDesc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 8:
                trans.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Song_name_ascii);
                break;
            case 16:
                trans.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Jp_song_name_value);
                break;
            default:
                trans.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
        }
        return trans.build().list();
    }

    public List<Song> getSongsByAlbum(String albumName, int order) {
        QueryBuilder<Song> trans = queryBuilder();
        // There is no null or empty check here, unlike getSongsByAlbumSorted. Only codes 8 and 16
        // change the order away from name ascii ascending.
        trans.where(SongDao.Properties.Song_album_name.eq(albumName));
        trans.where(SongDao.Properties.Song_is_folder.notEq(0));
        switch (order) {
            case 8:
                trans.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Song_name_ascii);
                break;
            case 16:
                trans.orderAsc(SongDao.Properties.Song_disc, SongDao.Properties.Song_track, SongDao.Properties.Jp_song_name_value);
                break;
            default:
                trans.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
        }
        return trans.build().list();
    }

    /**
     * A null or empty path returns null. Otherwise the song is looked up by file path together
     * with track number, so that one file can hold several tracks.
     */
    public Song getSongByPath(String path, int trackNo) {
        Song song = null;
        if (path == null || path.isEmpty()) {
            return null;
        }
        QueryBuilder<Song> trans = queryBuilder();
        trans.where(SongDao.Properties.Song_file_path.eq(path));
        trans.where(SongDao.Properties.Song_track.eq(trackNo));
        trans.build();
        List<Song> list = trans.list();
        // If several rows share the path and track, the first one in the list is returned, with no
        // order set. No match returns null.
        if (list != null && !list.isEmpty()) {
            song = list.get(0);
        }
        return song;
    }

    public Song getSongById(Long id) {
        // load looks the row up by primary key through the Song DAO from getDao.
        return (Song) getDao().load(id);
    }

    /**
     * This uses the same codes as getSongIds, but returns whole Song rows. removeMissingFiles
     * relies on code 0.
     */
    public List<Song> getSongList(int order) {
        QueryBuilder<Song> trans = queryBuilder();
        trans.where(SongDao.Properties.Song_is_folder.notEq(0));
        switch (order) {
            case 0:
                trans.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
            case 1:
                trans.orderDesc(SongDao.Properties.Song_name_ascii);
                break;
            case 2:
                trans.orderAsc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 3:
                trans.orderDesc(SongDao.Properties.Song_file_name_ascii);
                break;
            case 4:
                trans.orderAsc(SongDao.Properties.Id);
                break;
            case 5:
                trans.orderDesc(SongDao.Properties.Id);
                break;
            case 9:
                trans.orderAsc(SongDao.Properties.Jp_song_name_value);
                break;
            default:
                trans.orderAsc(SongDao.Properties.Song_name_ascii);
                break;
        }
        return trans.build().list();
    }

    public Long[] getRecentSongIds() {
        // The highest IDs come first, up to 49 of them. There is no SONG_IS_FOLDER condition, so
        // folder rows are included.
        Cursor rawQuery = daoSession.getDatabase().rawQuery("SELECT ID FROM SONG ORDER BY ID DESC LIMIT 49", null);
        Long[] lArr = null;
        if (rawQuery != null) {
            lArr = new Long[rawQuery.getCount()];
            int i = 0;
            while (rawQuery.moveToNext()) {
                lArr[i] = rawQuery.getLong(0);
                i++;
            }
            rawQuery.close();
        }
        return lArr;
    }

    public List<Song> getRecentSongs() {
        // This uses the Song DAO's own query builder rather than queryBuilder(). It returns at
        // most 50 Song rows in descending ID order, folder rows included.
        QueryBuilder<Song> limit = daoSession.getSongDao().queryBuilder().limit(50);
        limit.orderDesc(SongDao.Properties.Id);
        limit.build();
        return limit.list();
    }

    /**
     * Unlike hasCueSong, path, name and track must all match whatever the song's flags are. A song
     * with a null path or name is reported as not found.
     */
    public boolean hasSong(Song song) {
        if (song == null) {
            return false;
        }
        if (song.getSong_file_path() == null) {
            return false;
        }
        if (song.getSong_name() == null) {
            return false;
        }
        boolean found = false;
        QueryBuilder<Song> trans = queryBuilder();
        trans.where(SongDao.Properties.Song_file_path.eq(song.getSong_file_path()));
        trans.where(SongDao.Properties.Song_name.eq(song.getSong_name()));
        trans.where(SongDao.Properties.Song_track.eq(song.getSong_track()));
        trans.build();
        if (trans.count() > 0) {
            found = true;
        }
        return found;
    }

    public List<Style> getStylesLike(int order, String keyword) {
        List<Style> arrayList = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            Log.e(logTag, "getStyleListLikeStyleName param error!");
            return arrayList;
        }
        // Only the style name and count are read. The jp and ascii columns appear only in ORDER
        // BY, so the returned Style objects have no position, id or dateAdded set.
        String sql = "select SONG_STYLE_NAME AS style_name,COUNT(ID) AS count from SONG where SONG_IS_FOLDER != 0 AND SONG_STYLE_NAME LIKE ? group by SONG_STYLE_NAME ";
        if (order == 9) {
            sql = sql + "order by JP_STYLE_NAME_VALUE asc";
        } else {
            sql = sql + "order by SONG_STYLE_NAME_ASCII asc";
        }
        // The keyword is wrapped in % as a bound parameter, so it matches anywhere in the style
        // name. The list keeps the SQL order and is not sorted again in Java.
        Cursor rawQuery = daoSession.getDatabase().rawQuery(sql, new String[]{"%" + keyword + "%"});
        if (rawQuery != null) {
            while (rawQuery.moveToNext()) {
                Style style = new Style();
                style.setName(rawQuery.getString(rawQuery.getColumnIndex("style_name")));
                style.setSelected(false);
                style.setCount(rawQuery.getInt(rawQuery.getColumnIndex("count")));
                arrayList.add(style);
            }
            rawQuery.close();
        }
        return arrayList;
    }

    public List<Album> getAlbumsLike(int order, String keyword) {
        List<Album> arrayList = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            Log.e(logTag, "getAlumListLikeAlbumName param error");
            return arrayList;
        }
        // The album name search works the same way as getStylesLike: code 9 orders by
        // JP_ALBUM_NAME_VALUE and every other code by SONG_ALBUM_NAME_ASCII.
        String sql = "select SONG_ALBUM_NAME AS album_name,COUNT(ID) AS count from SONG where SONG_IS_FOLDER != 0  AND SONG_ALBUM_NAME LIKE ? group by SONG_ALBUM_NAME ";
        if (order == 9) {
            sql = sql + "order by JP_ALBUM_NAME_VALUE asc";
        } else {
            sql = sql + "order by SONG_ALBUM_NAME_ASCII asc";
        }
        Cursor rawQuery = daoSession.getDatabase().rawQuery(sql, new String[]{"%" + keyword + "%"});
        if (rawQuery != null) {
            while (rawQuery.moveToNext()) {
                Album album = new Album();
                album.setName(rawQuery.getString(rawQuery.getColumnIndex("album_name")));
                album.setSelected(false);
                album.setCount(rawQuery.getInt(rawQuery.getColumnIndex("count")));
                arrayList.add(album);
            }
            rawQuery.close();
        }
        return arrayList;
    }

    public List<Artist> getArtistsLike(int order, String keyword) {
        List<Artist> arrayList = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            Log.e(logTag, "getArtistListLikeArtistName param error");
            return arrayList;
        }
        // The ORDER BY clause is settled before the query is chosen. Its column follows
        // useArtistName, and order 9 replaces it with the matching jp value column.
        String orderBy = "order by SONG_ARTIST_NAME_ASCII asc";
        if (!useArtistName) {
            orderBy = "order by SONG_ALBUM_ARTIST_ASCII asc";
        }
        if (order == 9) {
            orderBy = useArtistName ? "order by JP_ARTIST_NAME_VALUE asc" : "order by JP_ALBUM_ARTIST_NAME_VALUE asc";
        }
        // The filtered column, the grouped column and the ORDER BY clause all follow
        // useArtistName, so one artist field is used consistently across the whole query.
        String str3 = useArtistName ? "select SONG_ARTIST_NAME AS artist_name,COUNT(ID) AS count from SONG where SONG_IS_FOLDER != 0 AND SONG_ARTIST_NAME LIKE ? group by SONG_ARTIST_NAME " + orderBy : "select SONG_ALBUM_ARTIST AS artist_name,COUNT(ID) AS count from SONG where SONG_IS_FOLDER != 0 AND SONG_ALBUM_ARTIST LIKE ? group by SONG_ALBUM_ARTIST " + orderBy;
        Cursor rawQuery = daoSession.getDatabase().rawQuery(str3, new String[]{"%" + keyword + "%"});
        if (rawQuery != null) {
            while (rawQuery.moveToNext()) {
                Artist artist = new Artist();
                artist.setName(rawQuery.getString(rawQuery.getColumnIndex("artist_name")));
                artist.setSelected(false);
                artist.setCount(rawQuery.getInt(rawQuery.getColumnIndex("count")));
                arrayList.add(artist);
            }
            rawQuery.close();
        }
        return arrayList;
    }

    public List<Style> getStyles(int order) {
        List<Style> arrayList = new ArrayList<>();
        // Each row is one distinct style name with its non-folder song count. The ascii and jp
        // columns are read into position, id and dateAdded, as in getArtists.
        Cursor rawQuery = daoSession.getDatabase().rawQuery("select SONG_STYLE_NAME AS style_name,count(ID) as count,JP_STYLE_NAME_VALUE AS jp_value ,SONG_STYLE_FILE_NAME_ASCII AS file_name_ascii,SONG_STYLE_NAME_ASCII AS name_ascii from SONG WHERE SONG_IS_FOLDER != 0 GROUP BY SONG_STYLE_NAME", null);
        if (rawQuery != null) {
            while (rawQuery.moveToNext()) {
                Style style = new Style();
                style.setName(rawQuery.getString(rawQuery.getColumnIndex("style_name")));
                style.setCount(rawQuery.getInt(rawQuery.getColumnIndex("count")));
                style.setSelected(false);
                style.setPosition(rawQuery.getInt(rawQuery.getColumnIndex("name_ascii")));
                style.setId(rawQuery.getInt(rawQuery.getColumnIndex("file_name_ascii")));
                style.setDateAdded(rawQuery.getLong(rawQuery.getColumnIndex("jp_value")));
                arrayList.add(style);
            }
            rawQuery.close();
        }
        // The order code is applied only through StyleSortComparator, never in SQL.
        Collections.sort(arrayList, new StyleSortComparator(this, order));
        return arrayList;
    }

    public List<PathItem> getFolderPathList(int i) {
        // Parent folder of every song: the file path with the file name stripped
        String sql = "SELECT REPLACE(SONG_FILE_PATH,SONG_FILE_NAME,\"\") as parent FROM SONG group by REPLACE(SONG_FILE_PATH,SONG_FILE_NAME,\"\")";
        Log.i(logTag, "getFolderPathList: sql : " + sql);
        // There is no SONG_IS_FOLDER condition, so every row's path adds a parent. Grouping on the
        // stripped path gives one row per distinct folder.
        Cursor rawQuery = daoSession.getDatabase().rawQuery(sql, null);
        List<PathItem> arrayList = new ArrayList<>();
        if (rawQuery != null) {
            while (rawQuery.moveToNext()) {
                String string = rawQuery.getString(rawQuery.getColumnIndex("parent"));
                Log.i(logTag, "getFolderPathList: tmp" + string);
                if (string != null) {
                    // java.io.File drops a trailing separator. For example, "/music/a/" becomes
                    // path "/music/a", name "a" and parent "/music", and those three go into the
                    // PathItem.
                    File file = new File(string);
                    PathItem pathItem = new PathItem(file.getPath(), file.getName(), file.getParent());
                    Log.i(logTag, "getFolderPathList: " + pathItem);
                    arrayList.add(pathItem);
                }
            }
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * This overload has no order code and no folder condition. It always sorts by name ascii
     * ascending, and returns null for a null or empty name.
     */
    public List<Song> getSongsByArtist(String artistName) {
        if (artistName == null || artistName.isEmpty()) {
            return null;
        }
        QueryBuilder<Song> trans = queryBuilder();
        trans.where(getArtistProperty().eq(artistName));
        trans.orderAsc(SongDao.Properties.Song_name_ascii);
        return trans.build().list();
    }

    /**
     * Same as the overload above, but matched on the style name.
     */
    public List<Song> getSongsByStyle(String styleName) {
        if (styleName == null || styleName.isEmpty()) {
            return null;
        }
        QueryBuilder<Song> trans = queryBuilder();
        trans.where(SongDao.Properties.Song_style_name.eq(styleName));
        trans.orderAsc(SongDao.Properties.Song_name_ascii);
        return trans.build().list();
    }

    /**
     * song must be non-null. The first row of the same album is returned only if it has an album
     * gain that is neither NULL nor "0". count and list each run the query once.
     */
    public Song getSongWithAlbum(Song song) {
        QueryBuilder<Song> trans = queryBuilder();
        trans.where(SongDao.Properties.Song_album_name.eq(song.getSong_album_name()));
        trans.where(SongDao.Properties.Album_gain.isNotNull());
        trans.where(SongDao.Properties.Album_gain.notEq("0"));
        trans.build();
        return trans.count() > 0 ? trans.list().get(0) : null;
    }

    // Deletes songs whose files no longer exist; if too many are missing, clears the whole table instead.
    public void removeMissingFiles() {
        // The row count includes folder rows, while getSongList(0) below leaves them out, so the
        // loop is also bounded by the list size.
        int total = (int) daoSession.getSongDao().count();
        // The deletion limit is a third of the rows, rounded down. For example, 10 rows give 3 and
        // 7 rows give 2, while 1 to 3 rows raise the limit to the full count.
        int limit = total / 3;
        if (total > 0 && total <= 3) {
            limit = total;
        }
        // The limit is 0 only for an empty table, since any table with 1 to 5 rows has a limit of
        // at least 1, so the method returns without loading songs.
        if (limit == 0) {
            return;
        }
        List<Song> songs = getSongList(0);
        int removed = 0;
        for (int i = 0; i < total && i < songs.size(); i++) {
            Song song = songs.get(i);
            if (song != null) {
                // Each song whose file path no longer exists on disk is deleted one row at a time.
                if (!new File(song.getSong_file_path()).exists()) {
                    daoSession.getSongDao().delete(song);
                    removed++;
                }
                // This check runs after every non-null song. With 10 rows and a limit of 3,
                // finding the fourth missing file makes removed 4, which exceeds 3, so the whole
                // table is cleared and the rest of the list is not checked. Above 300 missing
                // files the table is cleared whatever the limit.
                if (removed > 300 || removed > limit) {
                    daoSession.getSongDao().deleteAll();
                    return;
                }
            }
        }
    }

    private Property getArtistProperty() {
        // Every query that matches on one artist column takes it from here, so the choice follows
        // useArtistName at call time.
        return useArtistName ? SongDao.Properties.Song_artist_name : SongDao.Properties.Song_album_artist;
    }
}
