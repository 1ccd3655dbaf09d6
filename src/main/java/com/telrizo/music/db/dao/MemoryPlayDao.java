/*
 * Maps MemoryPlay objects to the ten-column MEMORY_PLAY table through the greenDAO AbstractDao
 * base, which calls these overrides to bind inserts and updates and to read rows back. The
 * Property ordinals are the shared layout: column n binds at statement index n+1 and is read at
 * cursor position offset+n. Four fields are Booleans stored as INTEGER 1 or 0 and read back as
 * nonzero-is-true, with NULL kept as null. After an insert, updateKeyAfterInsert writes SQLite's
 * row id into the entity so getKey can find it.
 */
package com.telrizo.music.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telrizo.music.db.bean.MemoryPlay;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MEMORY_PLAY".
 */
public class MemoryPlayDao extends AbstractDao<MemoryPlay, Long> {

    public static final String TABLENAME = "MEMORY_PLAY";

    /**
     * Properties of entity MemoryPlay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SongId = new Property(1, Long.class, "songId", false, "SONG_ID");
        /**
         * IsPlaying, IsLocal, IsCue and IsSacd are Booleans held in INTEGER columns and converted
         * to and from 1 and 0.
         */
        public final static Property IsPlaying = new Property(2, Boolean.class, "isPlaying", false, "IS_PLAYING");
        /**
         * Position is a nullable Integer; bindValues widens it with bindLong and readEntity reads
         * it with getInt.
         */
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property IsLocal = new Property(4, Boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(6, String.class, "filePath", false, "FILE_PATH");
        public final static Property IsCue = new Property(7, Boolean.class, "isCue", false, "IS_CUE");
        public final static Property IsSacd = new Property(8, Boolean.class, "isSacd", false, "IS_SACD");
        public final static Property Track = new Property(9, Integer.class, "track", false, "TRACK");
    }


    /**
     * Hands the config and the owning session straight to AbstractDao.
     */
    public MemoryPlayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already has the table without an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declares the ten columns in ordinal order; only ID has a constraint, so each other
        // column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMORY_PLAY\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONG_ID\" INTEGER," + // 1: songId
                "\"IS_PLAYING\" INTEGER," + // 2: isPlaying
                "\"POSITION\" INTEGER," + // 3: position
                "\"IS_LOCAL\" INTEGER," + // 4: isLocal
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"FILE_PATH\" TEXT," + // 6: filePath
                "\"IS_CUE\" INTEGER," + // 7: isCue
                "\"IS_SACD\" INTEGER," + // 8: isSacd
                "\"TRACK\" INTEGER);"); // 9: track
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes the DROP fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMORY_PLAY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MemoryPlay entity) {
        // Clearing old bindings first makes each null field skipped below bind as SQL NULL instead
        // of an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id, index 1 stays NULL and SQLite assigns the next autoincrement row id.
            stmt.bindLong(1, id);
        }
 
        Long songId = entity.getSongId();
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
 
        Boolean isPlaying = entity.getIsPlaying();
        if (isPlaying != null) {
            // isPlaying true binds 1 and false binds 0, at index 3.
            stmt.bindLong(3, isPlaying ? 1L: 0L);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }
 
        Boolean isLocal = entity.getIsLocal();
        if (isLocal != null) {
            stmt.bindLong(5, isLocal ? 1L: 0L);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(7, filePath);
        }
 
        Boolean isCue = entity.getIsCue();
        if (isCue != null) {
            stmt.bindLong(8, isCue ? 1L: 0L);
        }
 
        Boolean isSacd = entity.getIsSacd();
        if (isSacd != null) {
            stmt.bindLong(9, isSacd ? 1L: 0L);
        }
 
        Integer track = entity.getTrack();
        if (track != null) {
            // track has ordinal 9, so it takes the last index, 10.
            stmt.bindLong(10, track);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns at offset; a NULL column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MemoryPlay readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before reading, and boolean columns go through getShort(...)
        // != 0; with offset 5, IS_PLAYING comes from cursor column 7 and TRACK from column 14.
        MemoryPlay entity = new MemoryPlay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // songId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isPlaying
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isLocal
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // filePath
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isCue
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isSacd
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // track
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MemoryPlay entity, int offset) {
        // Overwrites every field of an existing entity in place using the same positions, setting
        // null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIsPlaying(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsLocal(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsCue(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsSacd(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setTrack(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }

    @Override
    protected Long updateKeyAfterInsert(MemoryPlay entity, long rowId) {
        // Stores the row id SQLite assigned so later update and delete calls can locate this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MemoryPlay entity) {
        // A null entity and one not yet inserted both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class set the id after insert and update loaded entities.
        return true;
    }

}
