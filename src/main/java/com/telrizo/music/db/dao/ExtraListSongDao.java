/*
 * Maps ExtraListSong objects to the EXTRA_LIST_SONG table through the greenDAO AbstractDao base,
 * which calls these overrides to bind inserts and updates and to turn cursor rows back into
 * objects. The eighteen Property ordinals in Properties are the single layout: column n binds at
 * statement index n+1, is read from cursor position offset+n, and is the n-th column declared in
 * createTable. Boolean fields are stored as INTEGER 1 or 0 and read back as nonzero-is-true, so
 * they round-trip while NULL stays null. ALBUM_NAME, the last column, is filled through a setter
 * after the constructor runs, not through the constructor.
 */
package com.telrizo.music.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telrizo.music.db.bean.ExtraListSong;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EXTRA_LIST_SONG".
 */
public class ExtraListSongDao extends AbstractDao<ExtraListSong, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, since those strings
     * do not use this constant.
     */
    public static final String TABLENAME = "EXTRA_LIST_SONG";

    /**
     * Properties of entity ExtraListSong.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key over an autoincrementing INTEGER column; a null id on insert lets SQLite
         * assign the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SongId = new Property(1, Long.class, "songId", false, "SONG_ID");
        public final static Property SongPath = new Property(2, String.class, "songPath", false, "SONG_PATH");
        public final static Property SongName = new Property(3, String.class, "songName", false, "SONG_NAME");
        public final static Property ArtistName = new Property(4, String.class, "artistName", false, "ARTIST_NAME");
        /**
         * Boolean properties such as IsCue are declared INTEGER in the table and converted to and
         * from 1 and 0 in bindValues and readEntity.
         */
        public final static Property IsCue = new Property(5, Boolean.class, "isCue", false, "IS_CUE");
        public final static Property Track = new Property(6, Integer.class, "track", false, "TRACK");
        public final static Property IsLove = new Property(7, Boolean.class, "isLove", false, "IS_LOVE");
        public final static Property Playlist = new Property(8, String.class, "playlist", false, "PLAYLIST");
        public final static Property Song_name_ascii = new Property(9, Integer.class, "song_name_ascii", false, "SONG_NAME_ASCII");
        public final static Property Song_file_name_ascii = new Property(10, Integer.class, "song_file_name_ascii", false, "SONG_FILE_NAME_ASCII");
        /**
         * Song_add_time, like SongId and Jp_name_value, is a Long bound with bindLong and read
         * with getLong, so its full 64-bit value survives the round trip.
         */
        public final static Property Song_add_time = new Property(11, Long.class, "song_add_time", false, "SONG_ADD_TIME");
        public final static Property Song_is_select = new Property(12, Boolean.class, "song_is_select", false, "SONG_IS_SELECT");
        public final static Property Song_file_name = new Property(13, String.class, "song_file_name", false, "SONG_FILE_NAME");
        public final static Property IsSacd = new Property(14, Boolean.class, "isSacd", false, "IS_SACD");
        public final static Property Jp_name_value = new Property(15, Long.class, "jp_name_value", false, "JP_NAME_VALUE");
        public final static Property Sequence_num = new Property(16, Integer.class, "sequence_num", false, "SEQUENCE_NUM");
        /**
         * AlbumName, ordinal 17, is the last column; readEntity(Cursor, int) sets it after the
         * constructor call rather than passing it in.
         */
        public final static Property AlbumName = new Property(17, String.class, "albumName", false, "ALBUM_NAME");
    }


    /**
     * Hands the config and the owning session straight to AbstractDao.
     */
    public ExtraListSongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets createTable run on a database that already has the table; without it
        // a second call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Eighteen quoted columns in ordinal order; only ID carries a constraint, so every other
        // field may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXTRA_LIST_SONG\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONG_ID\" INTEGER," + // 1: songId
                "\"SONG_PATH\" TEXT," + // 2: songPath
                "\"SONG_NAME\" TEXT," + // 3: songName
                "\"ARTIST_NAME\" TEXT," + // 4: artistName
                "\"IS_CUE\" INTEGER," + // 5: isCue
                "\"TRACK\" INTEGER," + // 6: track
                "\"IS_LOVE\" INTEGER," + // 7: isLove
                "\"PLAYLIST\" TEXT," + // 8: playlist
                "\"SONG_NAME_ASCII\" INTEGER," + // 9: song_name_ascii
                "\"SONG_FILE_NAME_ASCII\" INTEGER," + // 10: song_file_name_ascii
                "\"SONG_ADD_TIME\" INTEGER," + // 11: song_add_time
                "\"SONG_IS_SELECT\" INTEGER," + // 12: song_is_select
                "\"SONG_FILE_NAME\" TEXT," + // 13: song_file_name
                "\"IS_SACD\" INTEGER," + // 14: isSacd
                "\"JP_NAME_VALUE\" INTEGER," + // 15: jp_name_value
                "\"SEQUENCE_NUM\" INTEGER," + // 16: sequence_num
                "\"ALBUM_NAME\" TEXT);"); // 17: albumName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXTRA_LIST_SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExtraListSong entity) {
        // Clears values left from an entity bound earlier to this statement, so each null field
        // skipped below lands as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving index 1 unbound for a null id makes the insert take the next autoincrement
            // row id.
            stmt.bindLong(1, id);
        }
 
        Long songId = entity.getSongId();
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
 
        String songPath = entity.getSongPath();
        if (songPath != null) {
            stmt.bindString(3, songPath);
        }
 
        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(4, songName);
        }
 
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(5, artistName);
        }
 
        Boolean isCue = entity.getIsCue();
        if (isCue != null) {
            // Booleans bind as 1 or 0; isCue true binds 1 at index 6, and readEntity turns any
            // nonzero value back into true.
            stmt.bindLong(6, isCue ? 1L: 0L);
        }
 
        Integer track = entity.getTrack();
        if (track != null) {
            // The Integer widens to long for the INTEGER column, and readEntity reads it back with
            // getInt.
            stmt.bindLong(7, track);
        }
 
        Boolean isLove = entity.getIsLove();
        if (isLove != null) {
            stmt.bindLong(8, isLove ? 1L: 0L);
        }
 
        String playlist = entity.getPlaylist();
        if (playlist != null) {
            stmt.bindString(9, playlist);
        }
 
        Integer song_name_ascii = entity.getSong_name_ascii();
        if (song_name_ascii != null) {
            stmt.bindLong(10, song_name_ascii);
        }
 
        Integer song_file_name_ascii = entity.getSong_file_name_ascii();
        if (song_file_name_ascii != null) {
            stmt.bindLong(11, song_file_name_ascii);
        }
 
        Long song_add_time = entity.getSong_add_time();
        if (song_add_time != null) {
            // Long values bind without narrowing, so song_add_time keeps its whole 64-bit range.
            stmt.bindLong(12, song_add_time);
        }
 
        Boolean song_is_select = entity.getSong_is_select();
        if (song_is_select != null) {
            stmt.bindLong(13, song_is_select ? 1L: 0L);
        }
 
        String song_file_name = entity.getSong_file_name();
        if (song_file_name != null) {
            stmt.bindString(14, song_file_name);
        }
 
        Boolean isSacd = entity.getIsSacd();
        if (isSacd != null) {
            stmt.bindLong(15, isSacd ? 1L: 0L);
        }
 
        Long jp_name_value = entity.getJp_name_value();
        if (jp_name_value != null) {
            stmt.bindLong(16, jp_name_value);
        }
 
        Integer sequence_num = entity.getSequence_num();
        if (sequence_num != null) {
            // sequence_num has ordinal 16, so it binds at index 17, and it is the last value
            // handed to the constructor in readEntity.
            stmt.bindLong(17, sequence_num);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            // albumName at ordinal 17 takes the final index, 18, matching the eighteen-column
            // table.
            stmt.bindString(18, albumName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns at offset; a NULL column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExtraListSong readEntity(Cursor cursor, int offset) {
        // Constructs the entity from the first seventeen columns, offset through offset+16, each
        // null-checked so NULL stays null; boolean columns use getShort(...) != 0, so a stored 2
        // also reads as true. With offset 0, IS_LOVE comes from column 7 and SEQUENCE_NUM from
        // column 16.
        ExtraListSong entity = new ExtraListSong( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // songId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // songName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artistName
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isCue
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // track
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isLove
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // playlist
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // song_name_ascii
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // song_file_name_ascii
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // song_add_time
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // song_is_select
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // song_file_name
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isSacd
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // jp_name_value
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // sequence_num
        );
        // The constructor takes no album name, so ALBUM_NAME at offset+17 is applied with the
        // setter before the entity is returned; without this line, new loads would keep whatever
        // albumName the constructor left.
        entity.setAlbumName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExtraListSong entity, int offset) {
        // Refills an existing entity in place using the same column positions, overwriting every
        // field, with null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSongPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSongName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArtistName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsCue(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setTrack(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsLove(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPlaylist(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSong_name_ascii(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSong_file_name_ascii(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSong_add_time(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setSong_is_select(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSong_file_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsSacd(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setJp_name_value(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSequence_num(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        // On this path albumName is one more setter in sequence, reading the same position,
        // offset+17, as the constructor path.
        entity.setAlbumName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    @Override
    protected Long updateKeyAfterInsert(ExtraListSong entity, long rowId) {
        // The base class passes SQLite's row id after an insert; storing it makes getKey return it
        // for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExtraListSong entity) {
        // Gives null for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets updateKeyAfterInsert write the new id into the entity and lets
        // loaded entities be updated.
        return true;
    }

}
