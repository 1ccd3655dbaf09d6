/*
 * Keeps PlayList rows: the constructor makes sure the favorites row with id 0 exists, and the
 * other methods look up, count, rename and order playlists by name or id through greenDAO queries.
 * Song rows refer to a playlist by its name, while id 0 marks favorites.
 */
package com.telrizo.music.dao;

import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.dao.PlayListDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 歌单操作类
 *
 */
public class PlayListDbManager extends BaseDao<PlayList, Long> {
    private static final String TAG = PlayListDbManager.class.getSimpleName();

    public PlayListDbManager() {
        // Runs on every construction, so the DAO session and the application context must be ready
        // first; when row 0 is missing it is created with the localized favorites name, and a
        // failed insert is only logged.
        PlayList playList = load(0L);
        Log.e(TAG, "PlayListDBManager playList == null ? " + (null == playList));
        if (null == playList) {
            playList = new PlayList(0L, FiiOApplication.getAppContext().getString(R.string.mymusic_favorite), 900000000, false);
            boolean b = insertOrReplace2(playList);
            if (b) {
                Log.i(TAG, "create favorite success");
            } else {
                Log.i(TAG, "create favorite fail");
            }
        }
    }

    @Override
    AbstractDao<PlayList, Long> getDao() {
        return BaseDao.daoSession.getPlayListDao();
    }

    public PlayList getPlayListByName(String playListName) {
        QueryBuilder<PlayList> builder = queryBuilder();
        builder.where(PlayListDao.Properties.Playlist_name.eq(playListName));
        // greenDAO's unique() gives null for an unknown name and throws if two playlists share it.
        return builder.build().unique();
    }

    public boolean isPlayListExist(String playListName) {
        QueryBuilder<PlayList> builder = queryBuilder();
        builder.where(PlayListDao.Properties.Playlist_name.eq(playListName));
        List<PlayList> list = builder.build().list();
        return !list.isEmpty();
    }

    /**
     * Counts every PlayList row, the favorites row with id 0 included.
     */
    public long count() {
        QueryBuilder<PlayList> builder = queryBuilder();
        builder.build();
        long count = builder.count();
        return count;
    }

    public boolean renamePlayList(String oldPlayListName, String newPlayListName) {
        QueryBuilder<PlayList> builder = queryBuilder();
        builder.where(PlayListDao.Properties.Playlist_name.eq(oldPlayListName));
        List<PlayList> list = builder.list();
        // Only the first row with the old name is renamed; returns update3's result, or false when
        // none matches. ExtraListSong rows that store the old name are not changed here.
        if (list != null && list.size() > 0) {
            PlayList playList = list.get(0);
            if (playList != null) {
                playList.setPlaylist_name(newPlayListName);
                return update3(playList);
            }
        }
        return false;
    }

    /**
     * Codes 0 and 1 order by Playlist_name_asscll, 2 and 3 by Id, each ascending then descending. Any other
     * code falls back to Id ascending.
     */
    public List<PlayList> getPlayListListOrderByCode(int orderCode) {
        Log.e(TAG, "getPlayListListOrderByCode orderCode = " + orderCode);
        QueryBuilder<PlayList> builder = queryBuilder();
        switch (orderCode) {
            case 0:
                builder.orderAsc(PlayListDao.Properties.Playlist_name_asscll);
                break;
            case 1:
                builder.orderDesc(PlayListDao.Properties.Playlist_name_asscll);
                break;
            case 2:
                builder.orderAsc(PlayListDao.Properties.Id);
                break;
            case 3:
                builder.orderDesc(PlayListDao.Properties.Id);
                break;
            default:
                builder.orderAsc(PlayListDao.Properties.Id);
                break;
        }
        return builder.build().list();
    }

}
