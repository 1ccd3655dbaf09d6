/*
 * Answers whether HideFile rows exist for a file path, either for one track or for any track, by
 * querying through greenDAO and testing the result list for emptiness.
 */
package com.telrizo.music.dao;

import com.telrizo.music.db.bean.HideFile;
import com.telrizo.music.db.dao.HideFileDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 隐藏文件操作类
 */
public class HideFileDbManager extends BaseDao<HideFile, Long> {

    public HideFileDbManager() {
    }


    @Override
    AbstractDao<HideFile, Long> getDao() {
        return BaseDao.daoSession.getHideFileDao();
    }

    public boolean existsByPathAndTrack(String filePath, int track) {
        QueryBuilder<HideFile> builder = queryBuilder();
        // Passing both conditions to one where() joins them with AND, so path and track must both
        // match.
        builder.where(HideFileDao.Properties.Track.eq(track), HideFileDao.Properties.FilePath.eq(filePath));
        List<HideFile> list = builder.build().list();

        return !list.isEmpty();
    }

    public boolean existsByPath(String filePath) {
        QueryBuilder<HideFile> builder = queryBuilder();
        // The path alone matches every track of the file.
        builder.where(HideFileDao.Properties.FilePath.eq(filePath));
        List<HideFile> list = builder.build().list();
        boolean notExists = list.isEmpty();
        return !notExists;
    }
}
