/*
 * Generic greenDAO base for the app's entity services, with one static DevOpenHelper and
 * DaoSession shared by every subclass. init must run before any operation. Write methods return
 * false for null or empty input, open a write session, call the subclass's DAO, and turn
 * SQLiteException into false. load does the same on a read session and returns null instead.
 * queryAll and queryBuilder open a read session but do not catch, so their errors reach the
 * caller.
 */
package com.telrizo.music.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.telrizo.music.db.dao.DaoMaster;
import com.telrizo.music.db.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Every operation replaces the shared static daoSession with a new session on a readable or
 * writable database. Subclasses must therefore read their DAO from daoSession inside getDao
 * on each call and never cache it.
 */
public abstract class BaseDao<M, K> implements EntityMarker<M, K> {
    /**
     * Null before init and after close. Any operation in that state throws a NullPointerException
     * from readableDb or writableDb, which the SQLiteException catches do not stop.
     */
    private static DaoMaster.DevOpenHelper dbHelper;
    protected static DaoSession daoSession;

    //初始化数据库session
    public static void init(Context context) {
        // createDbHelper calls close first, so calling init again releases the previous helper and
        // session before opening new ones.
        dbHelper = createDbHelper(context, "fiiomusic_greendao.db");
        // 开启写session
        openWriteSession();
    }
    //只读的数据访问
    protected static void openReadSession() {
        daoSession = new DaoMaster(readableDb()).newSession();
    }

    //可读写的数据访问
    protected static void openWriteSession() {
        daoSession = new DaoMaster(writableDb()).newSession();
    }
    //只读模式
    private static SQLiteDatabase readableDb() {
        return dbHelper.getReadableDatabase();
    }
    //可写模式
    private static SQLiteDatabase writableDb() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Must read the DAO from the current daoSession, because every public method replaces that
     * session just before calling this.
     */
    abstract AbstractDao<M, K> getDao();

    /**
     * A duplicate primary key raises SQLiteConstraintException, a subclass of SQLiteException, so
     * it returns false here instead of throwing.
     */
    public boolean insert2(M m) {
        boolean result = true;
        if (m == null) {
            return false;
        }
        try {
            openWriteSession();
            getDao().insert(m);
        } catch (SQLiteException e) {
            result = false;
        }
        return result;
    }

    public boolean insertInTx(List<M> listM) {
        try {
            // An empty or null list returns false even though nothing failed, so false from the
            // list methods does not always mean an error.
            if (listM == null || listM.size() == 0) {
                return false;
            }
            openWriteSession();
            getDao().insertInTx(listM);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * Replaces whichever row has the same primary key; other columns play no part in the match.
     */
    public boolean insertOrReplace2(M m) {
        if (m == null){
            return  false;
        }
        try {
            openWriteSession();
            getDao().insertOrReplace(m);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean insertOrReplaceAll(List<M> listM) {
        try {
            if (listM == null || listM.size() == 0) {
                return false;
            }
            openWriteSession();
            getDao().insertOrReplaceInTx(listM);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }


    public boolean updateAll(List<M> listM) {
        try {
            if (listM == null || listM.size() == 0) {
                return false;
            }
            openWriteSession();
            getDao().updateInTx(listM);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns null both when no row has the key and when the read fails, so callers cannot tell
     * these cases apart.
     */
    public M load(K k) {
        try {
            openReadSession();
            return getDao().load(k);
        } catch (SQLiteException e) {
            return null;
        }
    }

    public List<M> queryAll() {
        openReadSession();
        return getDao().loadAll();
    }

    /**
     * The returned builder is tied to the DAO of the session opened here, even though later
     * BaseDao calls replace daoSession.
     */
    public QueryBuilder<M> queryBuilder(){
        openReadSession();
        return getDao().queryBuilder();
    }


    public boolean deleteAll() {
        try {
            openWriteSession();
            getDao().deleteAll();
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }


    public boolean update3(M m) {
        if (m == null) {
            return false;
        }
        try {
            openWriteSession();
            getDao().update(m);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean delete2(M m) {
        if (m == null) {
            return false;
        }
        try {
            openWriteSession();
            getDao().delete(m);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean deleteByKey2(K k) {
        try {
            // Keys whose toString is empty are rejected as well as null. Long keys never produce
            // an empty string, so for them only null is rejected.
            if (k == null || k.toString().isEmpty()) {
                return false;
            }
            openWriteSession();
            getDao().deleteByKey(k);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * No null or empty check here, unlike the other bulk methods: the arguments go to
     * deleteByKeyInTx as given.
     */
    public boolean deleteByKeys(K... args) {
        try {
            openWriteSession();
            getDao().deleteByKeyInTx(args);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean deleteEntities(List<M> entities) {
        try {
            if (entities == null || entities.size() == 0) {
                return false;
            }
            openWriteSession();
            getDao().deleteInTx(entities);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }


    private static DaoMaster.DevOpenHelper createDbHelper(Context app, String dbName) {
        close();
        return new DaoMaster.DevOpenHelper(app,dbName, null);
    }

    // 关闭已有的数据库连接与session
    public static void close(){
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }

}
