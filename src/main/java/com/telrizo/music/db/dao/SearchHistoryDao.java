/*
 * Maps SearchHistory objects to rows of the SEARCH_HISTORY SQLite table for the greenDAO
 * AbstractDao base class, keyed by the Long id. The id, the name and an Integer creation value
 * fill three columns in a fixed order. That order ties the Properties ordinals to the bind
 * positions, which run one higher, and to the cursor offsets. Null fields are written as SQL NULL
 * and read back as null, and the key SQLite assigns on insert is copied into the entity.
 */
package com.telrizo.music.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telrizo.music.db.bean.SearchHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY".
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0, 1 and 2 are also the cursor offsets used by readKey and readEntity, so
         * they must follow the CREATE TABLE column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SearchHistory_name = new Property(1, String.class, "searchHistory_name", false, "SEARCH_HISTORY_NAME");
        public final static Property SearchHistory_create_time = new Property(2, Integer.class, "searchHistory_create_time", false, "SEARCH_HISTORY_CREATE_TIME");
    }


    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table exists; with false, a
        // repeated call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_HISTORY_NAME\" TEXT," + // 1: searchHistory_name
                "\"SEARCH_HISTORY_CREATE_TIME\" INTEGER);"); // 2: searchHistory_create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Bindings are cleared first so that a null field leaves its slot NULL instead of keeping
        // a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, which lets the AUTOINCREMENT key choose the row id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String searchHistory_name = entity.getSearchHistory_name();
        if (searchHistory_name != null) {
            stmt.bindString(2, searchHistory_name);
        }
 
        Integer searchHistory_create_time = entity.getSearchHistory_create_time();
        if (searchHistory_create_time != null) {
            stmt.bindLong(3, searchHistory_create_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // Reads three columns starting at offset, each mapped to null when NULL. For example, with
        // offset 0 the name comes from column 1.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchHistory_name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // searchHistory_create_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // Refreshes an existing entity with the same offsets and null handling as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchHistory_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchHistory_create_time(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Copies the row id returned by the insert into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistory entity) {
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
