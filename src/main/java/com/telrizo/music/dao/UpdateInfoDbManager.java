/*
 * Looks up an UpdateInfo row by its download URL through greenDAO.
 */
package com.telrizo.music.dao;

import com.telrizo.music.db.bean.UpdateInfo;
import com.telrizo.music.db.dao.UpdateInfoDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class UpdateInfoDbManager extends BaseDao<UpdateInfo, Long> {


    public UpdateInfoDbManager() {

    }

    @Override
    AbstractDao<UpdateInfo, Long> getDao() {
        return BaseDao.daoSession.getUpdateInfoDao();
    }

    public UpdateInfo findByUrl(String filePath) {
        QueryBuilder<UpdateInfo> builder = queryBuilder();
        // The filePath argument is matched against DownloadUrl; unique() returns null when nothing
        // matches and throws on duplicates.
        builder.where(UpdateInfoDao.Properties.DownloadUrl.eq(filePath));
        return builder.build().unique();
    }
}
