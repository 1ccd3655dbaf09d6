/*
 * Maps PlayList objects to rows of the PLAY_LIST SQLite table for the greenDAO AbstractDao base
 * class, keyed by the Long id. The four columns keep one fixed order, and createTable, the
 * Properties ordinals, the 1-based bind positions in bindValues and the cursor offsets in both
 * readEntity methods all depend on it, so a column added or moved must change in all four places
 * together. Null fields are stored as SQL NULL and read back as null, and booleans are stored as 1
 * or 0. After an insert, the row id SQLite assigns is written back into the entity.
 */
package com.telrizo.music.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telrizo.music.db.bean.PlayList;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAY_LIST".
 */
public class PlayListDao extends AbstractDao<PlayList, Long> {

    public static final String TABLENAME = "PLAY_LIST";

    /**
     * Properties of entity PlayList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column's ordinal, Java type, field name, primary-key flag and
         * column name. The ordinal must equal the column's position in the CREATE TABLE statement,
         * because reads use it as the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Playlist_name = new Property(1, String.class, "playlist_name", false, "PLAYLIST_NAME");
        public final static Property Playlist_name_asscll = new Property(2, Integer.class, "playlist_name_asscll", false, "PLAYLIST_NAME_ASSCLL");
        public final static Property PlayList_is_selected = new Property(3, Boolean.class, "playList_is_selected", false, "PLAY_LIST_IS_SELECTED");
    }


    public PlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, a second call fails because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_LIST\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_NAME\" TEXT," + // 1: playlist_name
                "\"PLAYLIST_NAME_ASSCLL\" INTEGER," + // 2: playlist_name_asscll
                "\"PLAY_LIST_IS_SELECTED\" INTEGER);"); // 3: playList_is_selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayList entity) {
        // Bindings are cleared first because a null field skips its bind call. Without this, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so it is NULL, and the AUTOINCREMENT key lets
            // SQLite choose the new row id.
            stmt.bindLong(1, id);
        }
 
        String playlist_name = entity.getPlaylist_name();
        if (playlist_name != null) {
            stmt.bindString(2, playlist_name);
        }
 
        Integer playlist_name_asscll = entity.getPlaylist_name_asscll();
        if (playlist_name_asscll != null) {
            stmt.bindLong(3, playlist_name_asscll);
        }
 
        Boolean playList_is_selected = entity.getPlayList_is_selected();
        if (playList_is_selected != null) {
            // The value is stored as 1 or 0 in an INTEGER column; readEntity turns any non-zero
            // value back into true.
            stmt.bindLong(4, playList_is_selected ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayList readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Property ordinal, so from offset on the cursor
        // must list the columns in CREATE TABLE order. A NULL column yields null, not 0 or false.
        PlayList entity = new PlayList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playlist_name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // playlist_name_asscll
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // playList_is_selected
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayList entity, int offset) {
        // Fills an existing entity in place, using the same offsets and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylist_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaylist_name_asscll(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPlayList_is_selected(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }

    @Override
    protected Long updateKeyAfterInsert(PlayList entity, long rowId) {
        // Receives the row id of a fresh insert and stores it in the entity, so getKey returns it
        // from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayList entity) {
        // A null entity gives a null key instead of throwing.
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
