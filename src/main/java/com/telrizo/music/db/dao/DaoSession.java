/*
 * Builds, for one database and one identity-scope type, a DAO for each of the ten entity tables
 * and registers each under its entity class, so that generic session calls reach the right DAO.
 * Each DAO gets its own clone of the master's DaoConfig, so the identity cache set up here belongs
 * to this session alone. clear empties those caches, and the getters hand out the same DAO
 * instances for the life of the session. The constructor needs daoConfigMap to hold an entry for
 * every DAO class, as DaoMaster registers them; a missing entry fails at the clone call.
 */
package com.telrizo.music.db.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.MemoryPlay;
import com.telrizo.music.db.bean.HideFile;
import com.telrizo.music.db.bean.SearchHistory;
import com.telrizo.music.db.bean.UpdateInfo;
import com.telrizo.music.db.bean.CoverResource;
import com.telrizo.music.db.bean.EqualizerValue;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per table on one open database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so clear can reach each table's identity scope after construction.
     */
    private final DaoConfig songDaoConfig;
    private final DaoConfig extraListSongDaoConfig;
    private final DaoConfig playListDaoConfig;
    private final DaoConfig recordSongDaoConfig;
    private final DaoConfig memoryPlayDaoConfig;
    private final DaoConfig hideFileDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig updateInfoDaoConfig;
    private final DaoConfig coverResourceDaoConfig;
    private final DaoConfig equalizerValueDaoConfig;

    /**
     * Created once in the constructor; every getter call returns the same instance.
     */
    private final SongDao songDao;
    private final ExtraListSongDao extraListSongDao;
    private final PlayListDao playListDao;
    private final RecordSongDao recordSongDao;
    private final MemoryPlayDao memoryPlayDao;
    private final HideFileDao hideFileDao;
    private final SearchHistoryDao searchHistoryDao;
    private final UpdateInfoDao updateInfoDao;
    private final CoverResourceDao coverResourceDao;
    private final EqualizerValueDao equalizerValueDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope on this copy from changing the master's config, which
        // later sessions also clone.
        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        // Sets up this table's identity cache according to type; the same type is used for all ten
        // tables.
        songDaoConfig.initIdentityScope(type);

        extraListSongDaoConfig = daoConfigMap.get(ExtraListSongDao.class).clone();
        extraListSongDaoConfig.initIdentityScope(type);

        playListDaoConfig = daoConfigMap.get(PlayListDao.class).clone();
        playListDaoConfig.initIdentityScope(type);

        recordSongDaoConfig = daoConfigMap.get(RecordSongDao.class).clone();
        recordSongDaoConfig.initIdentityScope(type);

        memoryPlayDaoConfig = daoConfigMap.get(MemoryPlayDao.class).clone();
        memoryPlayDaoConfig.initIdentityScope(type);

        hideFileDaoConfig = daoConfigMap.get(HideFileDao.class).clone();
        hideFileDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        updateInfoDaoConfig = daoConfigMap.get(UpdateInfoDao.class).clone();
        updateInfoDaoConfig.initIdentityScope(type);

        coverResourceDaoConfig = daoConfigMap.get(CoverResourceDao.class).clone();
        coverResourceDaoConfig.initIdentityScope(type);

        equalizerValueDaoConfig = daoConfigMap.get(EqualizerValueDao.class).clone();
        equalizerValueDaoConfig.initIdentityScope(type);

        // Built only after every config is ready, and each DAO receives this session so it can
        // reach the others.
        songDao = new SongDao(songDaoConfig, this);
        extraListSongDao = new ExtraListSongDao(extraListSongDaoConfig, this);
        playListDao = new PlayListDao(playListDaoConfig, this);
        recordSongDao = new RecordSongDao(recordSongDaoConfig, this);
        memoryPlayDao = new MemoryPlayDao(memoryPlayDaoConfig, this);
        hideFileDao = new HideFileDao(hideFileDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        updateInfoDao = new UpdateInfoDao(updateInfoDaoConfig, this);
        coverResourceDao = new CoverResourceDao(coverResourceDaoConfig, this);
        equalizerValueDao = new EqualizerValueDao(equalizerValueDaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls that take an entity or its
        // class find the right table.
        registerDao(Song.class, songDao);
        registerDao(ExtraListSong.class, extraListSongDao);
        registerDao(PlayList.class, playListDao);
        registerDao(RecordSong.class, recordSongDao);
        registerDao(MemoryPlay.class, memoryPlayDao);
        registerDao(HideFile.class, hideFileDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(UpdateInfo.class, updateInfoDao);
        registerDao(CoverResource.class, coverResourceDao);
        registerDao(EqualizerValue.class, equalizerValueDao);
    }

    /**
     * Empties every table's cache so the next load reads from the database again; entity objects
     * already handed out are left as they are but are no longer the cached copies.
     */
    public void clear() {
        songDaoConfig.getIdentityScope().clear();
        extraListSongDaoConfig.getIdentityScope().clear();
        playListDaoConfig.getIdentityScope().clear();
        recordSongDaoConfig.getIdentityScope().clear();
        memoryPlayDaoConfig.getIdentityScope().clear();
        hideFileDaoConfig.getIdentityScope().clear();
        searchHistoryDaoConfig.getIdentityScope().clear();
        updateInfoDaoConfig.getIdentityScope().clear();
        coverResourceDaoConfig.getIdentityScope().clear();
        equalizerValueDaoConfig.getIdentityScope().clear();
    }

    /**
     * The same DAO for the life of this session, sharing its identity cache.
     */
    public SongDao getSongDao() {
        return songDao;
    }

    public ExtraListSongDao getExtraListSongDao() {
        return extraListSongDao;
    }

    public PlayListDao getPlayListDao() {
        return playListDao;
    }

    public RecordSongDao getRecordSongDao() {
        return recordSongDao;
    }

    public MemoryPlayDao getMemoryPlayDao() {
        return memoryPlayDao;
    }

    public HideFileDao getHideFileDao() {
        return hideFileDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public UpdateInfoDao getUpdateInfoDao() {
        return updateInfoDao;
    }

    /**
     * Used for the cover-tag table; shares this session's cache like the other DAOs.
     */
    public CoverResourceDao getCoverResourceDao() {
        return coverResourceDao;
    }

    public EqualizerValueDao getEqualizerValueDao() {
        return equalizerValueDao;
    }

}
