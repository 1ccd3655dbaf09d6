/*
 * Maps RecordSong objects to rows of the RECORD_SONG SQLite table for the greenDAO AbstractDao
 * base class, keyed by the Long id. The twelve columns keep one order, and the CREATE TABLE
 * statement, the Properties ordinals 0 to 11, the bind positions 1 to 12 and the cursor offsets
 * all rely on it. A field's bind position is always its ordinal plus one, because SQLite
 * parameters count from 1. For example, isCue has ordinal 5 and is bound at 6. Null fields become
 * SQL NULL and come back as null. The two Boolean fields are stored as 1 or 0.
 */
package com.telrizo.music.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telrizo.music.db.bean.RecordSong;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RECORD_SONG".
 */
public class RecordSongDao extends AbstractDao<RecordSong, Long> {

    public static final String TABLENAME = "RECORD_SONG";

    /**
     * Properties of entity RecordSong.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key. SongId is a separate, ordinary nullable column
         * and plays no part in how rows are keyed.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SongId = new Property(1, Long.class, "songId", false, "SONG_ID");
        public final static Property SongPath = new Property(2, String.class, "songPath", false, "SONG_PATH");
        public final static Property SongName = new Property(3, String.class, "songName", false, "SONG_NAME");
        public final static Property ArtistName = new Property(4, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property IsCue = new Property(5, Boolean.class, "isCue", false, "IS_CUE");
        public final static Property Track = new Property(6, Integer.class, "track", false, "TRACK");
        public final static Property HistoryOrOften = new Property(7, Integer.class, "historyOrOften", false, "HISTORY_OR_OFTEN");
        public final static Property PlayCount = new Property(8, Integer.class, "playCount", false, "PLAY_COUNT");
        /**
         * PlayTime is a Long and is bound and read as a 64-bit value, unlike the Integer columns,
         * which are read back with getInt.
         */
        public final static Property PlayTime = new Property(9, Long.class, "playTime", false, "PLAY_TIME");
        public final static Property SongFileName = new Property(10, String.class, "songFileName", false, "SONG_FILE_NAME");
        public final static Property IsSacd = new Property(11, Boolean.class, "isSacd", false, "IS_SACD");
    }


    public RecordSongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when RECORD_SONG already exists; with
        // false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_SONG\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONG_ID\" INTEGER," + // 1: songId
                "\"SONG_PATH\" TEXT," + // 2: songPath
                "\"SONG_NAME\" TEXT," + // 3: songName
                "\"ARTIST_NAME\" TEXT," + // 4: artistName
                "\"IS_CUE\" INTEGER," + // 5: isCue
                "\"TRACK\" INTEGER," + // 6: track
                "\"HISTORY_OR_OFTEN\" INTEGER," + // 7: historyOrOften
                "\"PLAY_COUNT\" INTEGER," + // 8: playCount
                "\"PLAY_TIME\" INTEGER," + // 9: playTime
                "\"SONG_FILE_NAME\" TEXT," + // 10: songFileName
                "\"IS_SACD\" INTEGER);"); // 11: isSacd
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecordSong entity) {
        // Bindings are cleared first because each null field skips its bind. A reused statement
        // would otherwise keep the last entity's value in that slot. For example, a song with a
        // null artistName would inherit the previous row's artist.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 1 stays NULL and the AUTOINCREMENT key makes SQLite choose the
            // row id, which updateKeyAfterInsert then copies back.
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
            // Stored as 1 for true and 0 for false; readEntity treats any non-zero stored value as
            // true.
            stmt.bindLong(6, isCue ? 1L: 0L);
        }
 
        Integer track = entity.getTrack();
        if (track != null) {
            stmt.bindLong(7, track);
        }
 
        Integer historyOrOften = entity.getHistoryOrOften();
        if (historyOrOften != null) {
            stmt.bindLong(8, historyOrOften);
        }
 
        Integer playCount = entity.getPlayCount();
        if (playCount != null) {
            stmt.bindLong(9, playCount);
        }
 
        Long playTime = entity.getPlayTime();
        if (playTime != null) {
            // Slot 10 carries ordinal 9, following the rule that the slot is the ordinal plus one.
            stmt.bindLong(10, playTime);
        }
 
        String songFileName = entity.getSongFileName();
        if (songFileName != null) {
            stmt.bindString(11, songFileName);
        }
 
        Boolean isSacd = entity.getIsSacd();
        if (isSacd != null) {
            // The last slot, 12, matches ordinal 11 and the final column in createTable. The same
            // 1 or 0 encoding is used as for isCue.
            stmt.bindLong(12, isSacd ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecordSong readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset plus its ordinal, in the order the RecordSong
        // constructor takes them, and turns NULL into null. The two Boolean columns use getShort
        // != 0, so a stored 0 gives false and any other number gives true.
        RecordSong entity = new RecordSong( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // songId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // songName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artistName
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isCue
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // track
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // historyOrOften
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // playCount
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // playTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // songFileName
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // isSacd
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecordSong entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same offsets and
        // null rules as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSongPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSongName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArtistName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsCue(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setTrack(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHistoryOrOften(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPlayCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPlayTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSongFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsSacd(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }

    @Override
    protected Long updateKeyAfterInsert(RecordSong entity, long rowId) {
        // Writes the id SQLite assigned on insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordSong entity) {
        // Returns null for a null entity; otherwise returns the id, which is still null before the
        // first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
