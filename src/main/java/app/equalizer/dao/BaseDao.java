/*
 * Keeps one static greenDAO open helper and session for every subclass: init builds the helper for
 * a fixed database file and opens a writable session. Each data method reopens that shared
 * session, readable for reads and writable for changes, and then calls the subclass's getDao, so
 * init must run before any of them and again after close. The write methods turn SQLiteException
 * into false.
 */
package app.equalizer.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.telrizo.control.db.dao.DaoMaster;
import com.telrizo.control.db.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 纯粹只是起到简单的增删改查
 *
 * @param <M> 实体类对象
 * @param <K> id类型 Long、String...
 */

public abstract class BaseDao<M, K> implements EntityDao<M, K> {
    /**
     * Shared by all subclasses; it is null before init and again after close, and the open methods
     * need it to be set.
     */
    private static DaoMaster.OpenHelper helper;

    //数据源可读写
    protected static DaoSession session;
    private static String DB_NAME = "fiiocontrol_greendao.db";


    public static void init(Context context) {
        helper = createHelper(context, DB_NAME);
        openWritableSession();
    }

    protected static void openReadableSession() {
        session = new DaoMaster(readableDb()).newSession();
    }

    protected static void openWritableSession() {
        session = new DaoMaster(writableDb()).newSession();
    }

    /**
     * 只读模式
     *
     * @return SQLiteDatabase
     */
    private static SQLiteDatabase readableDb() {
        return helper.getReadableDatabase();
    }

    /**
     * 读写模式
     *
     * @return SQLiteDatabase
     */
    private static SQLiteDatabase writableDb() {
        return helper.getWritableDatabase();
    }

    /**
     * 清空表中所有数据
     *
     * @return true:执行成功；false执行失败
     */
    public boolean deleteAll2() {
        try {
            // Only SQLiteException gives false; any other runtime exception reaches the caller.
            openWritableSession();
            getDao().deleteAll();
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    public QueryBuilder<M> queryBuilder2() {
        // The builder is tied to the session opened here; a later write call replaces the static
        // session.
        openReadableSession();
        return getDao().queryBuilder();
    }

    /**
     * 获取数据库表对应得数据
     *
     * @return List<M> 集合
     */
    public List<M> loadAll2() {
        openReadableSession();
        return getDao().loadAll();
    }

    private static DaoMaster.OpenHelper createHelper(Context context, String dbName) {
        // close runs first, so a second init drops the previous helper and clears the session
        // before the new helper takes its place.
        close();
        return new DaoMaster.DevOpenHelper(context, dbName, null);
    }


    /**
     * 获取数据库操作对象
     *
     * @return AbstractDao
     */
    abstract AbstractDao<M, K> getDao();

    public static void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        if (session != null) {
            session.clear();
            session = null;
        }
    }

    /**
     * 更新数据：数据库中必须存在对应得数据
     *
     * @param m 实体类对象
     * @return true:执行成功；false执行失败
     */
    public boolean update2(M m) {
        // A null entity gives false without opening a session.
        if (m == null) {
            return false;
        }
        try {
            openWritableSession();
            getDao().update(m);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * 方法功能：插入多组数据
     *
     * @param data 集合
     * @return true:执行成功；false执行失败
     */
    public boolean insertAll(List<M> data) {
        try {
            // A null or empty list gives false before any session is opened; otherwise insertInTx
            // writes every row in one transaction.
            if (data == null || data.size() == 0) {
                return false;
            }
            openWritableSession();
            getDao().insertInTx(data);
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }
}
