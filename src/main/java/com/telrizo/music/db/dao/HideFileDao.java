/*
 * Maps HideFile objects, each holding a file path and an optional track number, to the
 * three-column HIDE_FILE table through the greenDAO AbstractDao base. Property ordinals 0 to 2 fix
 * the layout: bindValues writes column n at statement index n+1, and both readEntity methods read
 * it from cursor position offset+n. Inserting with a null id lets SQLite assign the row id, which
 * updateKeyAfterInsert copies back into the entity.
 */
package com.telrizo.music.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telrizo.music.db.bean.HideFile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HIDE_FILE".
 */
public class HideFileDao extends AbstractDao<HideFile, Long> {

    public static final String TABLENAME = "HIDE_FILE";

    /**
     * Properties of entity HideFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property FilePath = new Property(1, String.class, "filePath", false, "FILE_PATH");
        /**
         * Track is a nullable Integer in an INTEGER column, so a row can hold a path with no
         * track.
         */
        public final static Property Track = new Property(2, Integer.class, "track", false, "TRACK");
    }


    public HideFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true an existing table causes no error; FILE_PATH has no uniqueness
        // constraint, so the same path can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"HIDE_FILE\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_PATH\" TEXT," + // 1: filePath
                "\"TRACK\" INTEGER);"); // 2: track
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIDE_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HideFile entity) {
        // Clearing first turns every null field skipped below into SQL NULL rather than a value
        // left from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
 
        Integer track = entity.getTrack();
        if (track != null) {
            // The Integer track widens to long here and is read back with getInt.
            stmt.bindLong(3, track);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HideFile readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before reading; with offset 0, FILE_PATH comes from column 1
        // and TRACK from column 2.
        HideFile entity = new HideFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filePath
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // track
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HideFile entity, int offset) {
        // Overwrites all three fields of an existing entity using the same positions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrack(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    @Override
    protected Long updateKeyAfterInsert(HideFile entity, long rowId) {
        // Stores the assigned row id so later update and delete calls find this row through
        // getKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HideFile entity) {
        // A null entity and one never inserted both give a null key.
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
