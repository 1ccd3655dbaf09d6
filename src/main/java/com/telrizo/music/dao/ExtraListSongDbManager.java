/*
 * Reads and deletes ExtraListSong rows through greenDAO query builders on the DAO from the shared
 * session. Favorites rows carry IsLove true and no Playlist value, while rows of a named playlist
 * carry that playlist's name in Playlist and IsLove null; a PlayList whose id is 0 selects the
 * favorites rows. The two ordered queries put Sequence_num first and add at most one secondary
 * ordering chosen by code. The list, empty-check and delete methods each build the same pair of
 * conditions, and listSongIdsForPlayList and hasSongsInPlayList call isPlayListEmpty first, so the
 * same query runs twice.
 */
package com.telrizo.music.dao;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.dao.ExtraListSongDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 收藏歌曲表操作类
 *
 */
public class ExtraListSongDbManager extends BaseDao<ExtraListSong, Long> {

    public ExtraListSongDbManager() {
    }

    /**
     * Hands out the DAO from the session kept in BaseDao; loadById uses it directly.
     */
    @Override
    AbstractDao<ExtraListSong, Long> getDao() {
        return BaseDao.daoSession.getExtraListSongDao();
    }

    /**
     * Favorites list: rows with IsLove true and no Playlist. Sequence_num is always the
     * first ordering, so sortCode only orders songs inside each group. Codes 1 to 6 are song,
     * artist and album name, ascending then descending; 7 is added time ascending; any other code
     * leaves Sequence_num as the only ordering.
     */
    public List<ExtraListSong> queryFavouriteOrdered(int sortCode) {
        // Each where() call adds a condition joined to the previous ones with AND.
        QueryBuilder<ExtraListSong> builder = queryBuilder();
        builder.where(ExtraListSongDao.Properties.IsLove.eq(true));
        builder.where(ExtraListSongDao.Properties.Playlist.isNull());
        // Added before the switch, so Sequence_num is the leading ORDER BY key: with code 1, a row
        // with Sequence_num 1 named Z still precedes one with Sequence_num 2 named A.
        builder.orderAsc(ExtraListSongDao.Properties.Sequence_num);
        switch (sortCode) {
            case 1:
                builder.orderAsc(ExtraListSongDao.Properties.SongName);
                break;
            case 2:
                builder.orderDesc(ExtraListSongDao.Properties.SongName);
                break;
            case 3:
                builder.orderAsc(ExtraListSongDao.Properties.ArtistName);
                break;
            case 4:
                builder.orderDesc(ExtraListSongDao.Properties.ArtistName);
                break;
            case 5:
                builder.orderAsc(ExtraListSongDao.Properties.AlbumName);
                break;
            case 6:
                builder.orderDesc(ExtraListSongDao.Properties.AlbumName);
                break;
            case 7:
                // Code 7 puts the oldest added song first within each Sequence_num group; no
                // descending variant exists.
                builder.orderAsc(ExtraListSongDao.Properties.Song_add_time);
                break;

            default:
                break;
        }
        return builder.list();
    }

    /**
     * 根据歌单id获取歌单下所有歌曲的主键id
     */
    public Long[] listSongIdsForPlayList(PlayList playList) {
        // Null comes back, never an empty array, for a null playlist, an empty playlist or an
        // empty result, so callers must test for null.
        if (null == playList) {
            return null;
        } else {
            //先检验歌单中是否为空
            if (isPlayListEmpty(playList)) {
                return null;
            } else {
                QueryBuilder<ExtraListSong> getExtraListListWhereOrder = queryBuilder();
                // Id 0 is the favorites list: its rows have IsLove true and a null name. Every
                // other playlist matches by name with IsLove null, so favorite rows never
                // appear under a named list, and named rows never appear under favorites.
                if (playList.getId() == 0L) {
                    getExtraListListWhereOrder.where(ExtraListSongDao.Properties.IsLove.eq(true));
                    getExtraListListWhereOrder.where(ExtraListSongDao.Properties.Playlist.isNull());
                } else {
                    getExtraListListWhereOrder.where(ExtraListSongDao.Properties.IsLove.isNull());
                    getExtraListListWhereOrder.where(ExtraListSongDao.Properties.Playlist.eq(playList.getPlaylist_name()));
                }
                // No ORDER BY is added, so the ids follow whatever order the database returns, not
                // Sequence_num order.
                List<ExtraListSong> listSongs = getExtraListListWhereOrder.list();
                if (null == listSongs || listSongs.isEmpty()) {
                    return null;
                } else {
                    //根据歌单数量初始化数组
                    int length = listSongs.size();
                    Long[] ids = new Long[length];
                    for (int i = 0; i < length; i++) {
                        // Each entry is the row's own key from getId(); three matching rows give a
                        // Long[3] filled in list order.
                        ids[i] = listSongs.get(i).getId();
                    }
                    return ids;
                }
            }
        }
    }

    /**
     * 检验歌单中是否为空
     */
    public boolean isPlayListEmpty(PlayList playList) {
        // A null playlist counts as empty.
        if (null == playList) {
            return true;
        } else {
            QueryBuilder<ExtraListSong> getExtraListListWhereOrder = queryBuilder();
            // The id must be non-null because == unboxes it; id 0 selects the favorites rows, any
            // other id matches by name.
            if (playList.getId() == 0L) {
                getExtraListListWhereOrder.where(ExtraListSongDao.Properties.IsLove.eq(true));
                getExtraListListWhereOrder.where(ExtraListSongDao.Properties.Playlist.isNull());
            } else {
                getExtraListListWhereOrder.where(ExtraListSongDao.Properties.IsLove.isNull());
                getExtraListListWhereOrder.where(ExtraListSongDao.Properties.Playlist.eq(playList.getPlaylist_name()));
            }
            // Every matching row is loaded only to test whether any exist.
            List<ExtraListSong> extraListSongs = getExtraListListWhereOrder.list();
            return null == extraListSongs || extraListSongs.isEmpty();
        }
    }

    /**
     * 删除歌单下面的所以歌曲
     */
    public boolean hasSongsInPlayList(PlayList playList) {
        // A null playlist returns false, an already-empty one returns true with nothing deleted,
        // and otherwise the result of deleteEntities on the matched rows is returned.
        if (null == playList) {
            return false;
        } else {
            //先检验歌单中是否为空
            if (isPlayListEmpty(playList)) {
                return true;
            } else {
                QueryBuilder<ExtraListSong> getExtraListQueryBuilder = queryBuilder();
                // Same conditions as isPlayListEmpty, so the rows deleted are the ones that made
                // it non-empty.
                if (playList.getId().equals(0L)) {
                    getExtraListQueryBuilder.where(ExtraListSongDao.Properties.IsLove.eq(true));
                    getExtraListQueryBuilder.where(ExtraListSongDao.Properties.Playlist.isNull());
                } else {
                    getExtraListQueryBuilder.where(ExtraListSongDao.Properties.IsLove.isNull());
                    getExtraListQueryBuilder.where(ExtraListSongDao.Properties.Playlist.eq(playList.getPlaylist_name()));
                }
                List<ExtraListSong> extraListSongs = getExtraListQueryBuilder.list();
                if (null == extraListSongs || extraListSongs.isEmpty()) {
                    return false;
                } else {
                    return deleteEntities(extraListSongs);
                }
            }
        }
    }

    /**
     * 根据歌曲路径和轨道号获取歌曲信息
     */
    public ExtraListSong findByPathAndTrack(String filePath, int track) {
        // Playlist null matches favorites and any other row without a playlist name, whatever
        // IsLove holds; greenDAO's unique() returns null when nothing matches and throws when more
        // than one row does.
        QueryBuilder<ExtraListSong> getExtraListQueryBuilder = queryBuilder();
        getExtraListQueryBuilder.where(ExtraListSongDao.Properties.SongPath.eq(filePath));
        getExtraListQueryBuilder.where(ExtraListSongDao.Properties.Track.eq(track));
        getExtraListQueryBuilder.where(ExtraListSongDao.Properties.Playlist.isNull());
        Query<ExtraListSong> build = getExtraListQueryBuilder.build();
        ExtraListSong unique = build.unique();
        return unique;
    }

    /**
     * Uses the same sort codes as queryFavouriteOrdered, but for a named playlist. IsLove must be
     * null, so favorite rows are never returned here.
     */
    public List<ExtraListSong> queryByPlayListNameOrdered(String playListName, int sortCode) {
        QueryBuilder<ExtraListSong> builder = queryBuilder();
        builder.where(ExtraListSongDao.Properties.IsLove.isNull());
        builder.where(ExtraListSongDao.Properties.Playlist.eq(playListName));
        builder.orderAsc(ExtraListSongDao.Properties.Sequence_num);
        switch (sortCode) {
            case 1:
                builder.orderAsc(ExtraListSongDao.Properties.SongName);
                break;
            case 2:
                builder.orderDesc(ExtraListSongDao.Properties.SongName);
                break;
            case 3:
                builder.orderAsc(ExtraListSongDao.Properties.ArtistName);
                break;
            case 4:
                builder.orderDesc(ExtraListSongDao.Properties.ArtistName);
                break;
            case 5:
                builder.orderAsc(ExtraListSongDao.Properties.AlbumName);
                break;
            case 6:
                builder.orderDesc(ExtraListSongDao.Properties.AlbumName);
                break;
            case 7:
                builder.orderAsc(ExtraListSongDao.Properties.Song_add_time);
                break;

            default:
                break;
        }
        return builder.list();
    }
    /**
     * Id 0 searches the rows without a name. Unlike the other lookups, IsLove is not checked
     * here. playList must not be null. unique() behaves as in findByPathAndTrack.
     */
    public ExtraListSong findInPlayList(PlayList playList, String filePath, int track) {
        QueryBuilder<ExtraListSong> getLoadedListQueryBuilder = queryBuilder();
        getLoadedListQueryBuilder.where(ExtraListSongDao.Properties.SongPath.eq(filePath));
        getLoadedListQueryBuilder.where(ExtraListSongDao.Properties.Track.eq(track));
        // Id 0 only requires Playlist to be null; the id must be non-null because == unboxes it.
        if(playList.getId() == 0L) {
            getLoadedListQueryBuilder.where(ExtraListSongDao.Properties.Playlist.isNull());
        }else {
            getLoadedListQueryBuilder.where(ExtraListSongDao.Properties.Playlist.eq(playList.getPlaylist_name()));
        }
        Query<ExtraListSong> build = getLoadedListQueryBuilder.build();
        ExtraListSong unique = build.unique();
        return unique;
    }

    /**
     * Matches the playlist by name only, without the IsLove condition used in
     * queryByPlayListNameOrdered.
     */
    public ExtraListSong findByPathTrackAndPlayList(String filePath, int track, String playListName) {
        QueryBuilder<ExtraListSong> getLoadedListQueryBuilder = queryBuilder();
        getLoadedListQueryBuilder.where(ExtraListSongDao.Properties.SongPath.eq(filePath));
        getLoadedListQueryBuilder.where(ExtraListSongDao.Properties.Track.eq(track));
        // Rows without a Playlist value, such as favorites, never match a non-null name, and any
        // IsLove value is accepted; unique() again returns null or throws on several matches.
        getLoadedListQueryBuilder.where(ExtraListSongDao.Properties.Playlist.eq(playListName));
        Query<ExtraListSong> build = getLoadedListQueryBuilder.build();
        ExtraListSong unique = build.unique();
        return unique;
    }

    public ExtraListSong loadById(Long id) {
        AbstractDao<ExtraListSong, Long> abstractDao = getDao();
        // AbstractDao.load returns null when no row has this key.
        ExtraListSong extraListSong = abstractDao.load(id);
        return extraListSong;
    }
}
