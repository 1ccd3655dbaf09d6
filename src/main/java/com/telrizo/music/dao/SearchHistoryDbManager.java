/*
 * Checks stored search-history entries by name and lists the most recent ones, capped at twenty.
 */
package com.telrizo.music.dao;

import com.telrizo.music.db.bean.SearchHistory;
import com.telrizo.music.db.dao.SearchHistoryDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SearchHistoryDbManager extends BaseDao<SearchHistory, Long> {

    public SearchHistoryDbManager() {
    }

    @Override
    AbstractDao<SearchHistory, Long> getDao() {
        return BaseDao.daoSession.getSearchHistoryDao();
    }

    public boolean exists(String filePath) {
        // Null or empty input reports true, as if it already existed; the filePath argument is
        // compared with the SearchHistory_name column.
        if (null == filePath || filePath.isEmpty()) {
            return true;
        } else {
            QueryBuilder<SearchHistory> builder = queryBuilder();
            builder.where(SearchHistoryDao.Properties.SearchHistory_name.eq(filePath));
            List<SearchHistory> list = builder.build().list();
            boolean notExists = list.isEmpty();
            return !notExists;
        }
    }

    public List<SearchHistory> findAll() {
        QueryBuilder<SearchHistory> builder = queryBuilder();
        builder.orderDesc(SearchHistoryDao.Properties.SearchHistory_create_time);
        List<SearchHistory> list = builder.list();
        if (null == list || list.isEmpty()) {
            return null;
        } else if (list.size() > 20) {
            return list.subList(0, 20);
        }
        return list;
    }
}
