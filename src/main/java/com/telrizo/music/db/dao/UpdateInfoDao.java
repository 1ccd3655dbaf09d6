/*
 * Maps UpdateInfo objects to rows of the UPDATE_INFO SQLite table for the greenDAO AbstractDao
 * base class, keyed by the Long id. The ten columns, covering download address, state, save
 * location, version data, log text and two size counters, keep one order. The CREATE TABLE
 * statement, the Properties ordinals, the bind positions and the cursor offsets all depend on that
 * order. A field's bind slot is its ordinal plus one. Null fields become SQL NULL and come back as
 * null, and the row id SQLite assigns on insert is written back into the entity.
 */
package com.telrizo.music.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telrizo.music.db.bean.UpdateInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UPDATE_INFO".
 */
public class UpdateInfoDao extends AbstractDao<UpdateInfo, Long> {

    public static final String TABLENAME = "UPDATE_INFO";

    /**
     * Properties of entity UpdateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column's position in the table and the cursor offset that
         * readEntity uses. Only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property DownloadState = new Property(2, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property SavePath = new Property(3, String.class, "savePath", false, "SAVE_PATH");
        public final static Property VersionCode = new Property(4, Integer.class, "versionCode", false, "VERSION_CODE");
        public final static Property VersionName = new Property(5, String.class, "versionName", false, "VERSION_NAME");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        public final static Property UpdateLog = new Property(7, String.class, "updateLog", false, "UPDATE_LOG");
        /**
         * FinishedSize and TotalSize are Long, so they are bound and read as 64-bit values.
         * DownloadState and VersionCode are Integer and are read with getInt.
         */
        public final static Property FinishedSize = new Property(8, Long.class, "finishedSize", false, "FINISHED_SIZE");
        public final static Property TotalSize = new Property(9, Long.class, "totalSize", false, "TOTAL_SIZE");
    }


    public UpdateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, a repeated call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_INFO\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_URL\" TEXT," + // 1: downloadUrl
                "\"DOWNLOAD_STATE\" INTEGER," + // 2: downloadState
                "\"SAVE_PATH\" TEXT," + // 3: savePath
                "\"VERSION_CODE\" INTEGER," + // 4: versionCode
                "\"VERSION_NAME\" TEXT," + // 5: versionName
                "\"FILE_NAME\" TEXT," + // 6: fileName
                "\"UPDATE_LOG\" TEXT," + // 7: updateLog
                "\"FINISHED_SIZE\" INTEGER," + // 8: finishedSize
                "\"TOTAL_SIZE\" INTEGER);"); // 9: totalSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UpdateInfo entity) {
        // Bindings are cleared first because each null field skips its bind. A reused statement
        // would otherwise carry the previous entity's value, for example an old downloadUrl, into
        // this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so the AUTOINCREMENT key lets SQLite assign the row
            // id.
            stmt.bindLong(1, id);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
 
        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            // Integer values are widened to long for binding; the column is read back with getInt.
            stmt.bindLong(3, downloadState);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(4, savePath);
        }
 
        Integer versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindLong(5, versionCode);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(6, versionName);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
 
        String updateLog = entity.getUpdateLog();
        if (updateLog != null) {
            stmt.bindString(8, updateLog);
        }
 
        Long finishedSize = entity.getFinishedSize();
        if (finishedSize != null) {
            // Slot 9 corresponds to ordinal 8; totalSize follows at slot 10 as the last column.
            stmt.bindLong(9, finishedSize);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(10, totalSize);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UpdateInfo readEntity(Cursor cursor, int offset) {
        // Each argument reads offset plus its ordinal in constructor order and maps NULL to null.
        // For example, with offset 0, versionName comes from column 5 and totalSize from column 9.
        UpdateInfo entity = new UpdateInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downloadUrl
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // downloadState
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // savePath
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // versionCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // versionName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateLog
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // finishedSize
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // totalSize
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UpdateInfo entity, int offset) {
        // Overwrites all ten fields of an existing entity from the cursor, with the same offsets
        // and null handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownloadState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSavePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersionCode(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setVersionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateLog(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFinishedSize(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTotalSize(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }

    @Override
    protected Long updateKeyAfterInsert(UpdateInfo entity, long rowId) {
        // Stores the id SQLite assigned on insert in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UpdateInfo entity) {
        // A null entity yields a null key; otherwise the id is returned, which is null until the
        // entity has been inserted.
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
