/*
 * Registers the ten DAO classes with greenDAO at schema version 1 and offers static helpers that
 * create or drop all their tables in one call. OpenHelper creates the tables when a database is
 * first made; DevOpenHelper also handles a version rise by dropping every table, which discards
 * all stored rows, and then creating them again. newSession builds DaoSession objects that share
 * this master's database and DAO configurations.
 */
package com.telrizo.music.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Entry to the music library database: its tables and the sessions on it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database; with
     * DevOpenHelper that erases all stored data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SongDao.createTable(db, ifNotExists);
        ExtraListSongDao.createTable(db, ifNotExists);
        PlayListDao.createTable(db, ifNotExists);
        RecordSongDao.createTable(db, ifNotExists);
        MemoryPlayDao.createTable(db, ifNotExists);
        HideFileDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        UpdateInfoDao.createTable(db, ifNotExists);
        CoverResourceDao.createTable(db, ifNotExists);
        EqualizerValueDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SongDao.dropTable(db, ifExists);
        ExtraListSongDao.dropTable(db, ifExists);
        PlayListDao.dropTable(db, ifExists);
        RecordSongDao.dropTable(db, ifExists);
        MemoryPlayDao.dropTable(db, ifExists);
        HideFileDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        UpdateInfoDao.dropTable(db, ifExists);
        CoverResourceDao.dropTable(db, ifExists);
        EqualizerValueDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // No IF NOT EXISTS is needed, since SQLiteOpenHelper calls onCreate only for a newly
            // made database.
            createAllTables(db, false);
        }
    }

    /** On an upgrade all tables are dropped and created again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps a table that is already missing from aborting the upgrade before
            // onCreate runs.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap; DaoSession looks up every one of
        // these classes there, so a DAO left out here fails when a session is built.
        registerDaoClass(SongDao.class);
        registerDaoClass(ExtraListSongDao.class);
        registerDaoClass(PlayListDao.class);
        registerDaoClass(RecordSongDao.class);
        registerDaoClass(MemoryPlayDao.class);
        registerDaoClass(HideFileDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(UpdateInfoDao.class);
        registerDaoClass(CoverResourceDao.class);
        registerDaoClass(EqualizerValueDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same id twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick another identity-scope type in place of the default Session.
        return new DaoSession(db, type, daoConfigMap);
    }

}
