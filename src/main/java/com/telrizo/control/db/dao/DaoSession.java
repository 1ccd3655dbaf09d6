/*
 * Gives each session its own copy of the EqualizerValueDao config, so the identity scope (the
 * entity cache) belongs to that session. It then builds the DAO and registers it for
 * EqualizerValue2, so base-session calls on that entity go to it.
 */
package com.telrizo.control.db.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import app.equalizer.model.EqualizerValue2;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per table on one open database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig equalizerValueDaoConfig;

    private final EqualizerValueDao equalizerValueDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps two sessions from one master off a shared cache. If the master never
        // registered EqualizerValueDao, get returns null and this line throws.
        equalizerValueDaoConfig = daoConfigMap.get(EqualizerValueDao.class).clone();
        equalizerValueDaoConfig.initIdentityScope(type);

        equalizerValueDao = new EqualizerValueDao(equalizerValueDaoConfig, this);

        registerDao(EqualizerValue2.class, equalizerValueDao);
    }

    public void clear() {
        // Empties the cache only; rows in the table stay.
        equalizerValueDaoConfig.getIdentityScope().clear();
    }

    public EqualizerValueDao getEqualizerValueDao() {
        return equalizerValueDao;
    }

}
