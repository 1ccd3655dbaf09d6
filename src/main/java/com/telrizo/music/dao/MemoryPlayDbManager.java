/*
 * Saves the playback queue as MemoryPlay rows: updateMemoryList clears the table, rebuilds one row
 * per queued item and inserts them in one transaction, and getMemoryPlays reads them back. Rows
 * come either from library song ids or from browsed file items, and the row matching the current
 * song carries its position and a playing flag. The outcome of the clear step is written to the
 * "memory" preference store under "deleteException".
 */
package com.telrizo.music.dao;

import android.util.Log;

import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.db.bean.MemoryPlay;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 记忆播放操作类
 *
 */
public class MemoryPlayDbManager extends BaseDao<MemoryPlay, Long> {

    private static final String TAG = MemoryPlayDbManager.class.getSimpleName();
    /**
     * Gates only the log line in updateMemoryList; nothing in this class changes it.
     */
    private boolean logEnabled = true;

    public MemoryPlayDbManager() {
    }

    @Override
    AbstractDao<MemoryPlay, Long> getDao() {
        return BaseDao.daoSession.getMemoryPlayDao();
    }

    /**
     * Builds one MemoryPlay per queued song and passes the rows to insertInTx. Only the row for
     * currentSong is marked playing and gets position songCack; every other row starts at 0.
     * Returns false without inserting when the chosen list is empty or deleteAll() is false.
     */
    public boolean updateMemoryList(boolean isLocal, Long[] songIds, List<TabFileItem> tabFileItems, Song currentSong, int songCack) {
        if (logEnabled) Log.i(TAG, "updateMemoryList: isLocal = " + isLocal);
        List<MemoryPlay> memoryPlaysList = new ArrayList<>();
        // The table is cleared before the input is checked, so an empty songIds or tabFileItems
        // leaves it empty and returns false.
        if (deleteAll()) {
            // An empty string records a successful clear; the failure branch writes "exception"
            // instead.
            PreferenceStore.getInstance("memory").putString("deleteException", "");
            //将当前播放列表，作为记忆播放写入数据库（将歌曲切换到另外一张表）
            if (isLocal) {
                // songIds must be non-null here, as tabFileItems must be in the other branch; each
                // branch reads only its own input.
                if (songIds.length == 0) return false;
                for (Long id : songIds) {
                    MemoryPlay memoryPlay = new MemoryPlay();
                    //是否是从本地资源库进入的
                    memoryPlay.setSongId(id);//歌曲id
                    memoryPlay.setIsLocal(true);//是否从本地资源库点进的记忆播放
                    // Matching is by id only, so an id queued twice marks both rows playing with
                    // songCack; currentSong must be non-null.
                    if (id.equals(currentSong.getId())) {
                        //当前需要记忆的那一首歌
                        memoryPlay.setIsPlaying(true);
                        memoryPlay.setPosition(songCack);//进度
                    } else {
                        memoryPlay.setIsPlaying(false);
                        memoryPlay.setPosition(0);//进度
                    }
                    memoryPlay.setTrack(-1);//cue/sacd文件分首轨道号
                    memoryPlay.setIsSacd(false);//是否是sacd
                    memoryPlay.setIsCue(false);//是否是cue
                    // Library rows hold the literal "folder" as file name and path and track -1,
                    // so the song is identified by SongId alone.
                    memoryPlay.setFileName("folder");
                    memoryPlay.setFilePath("folder");//歌曲路径
                    memoryPlaysList.add(memoryPlay);
                }
            } else {
                if (tabFileItems.isEmpty()) return false;
                for (TabFileItem tabFileItem : tabFileItems) {
                    MemoryPlay memoryPlay = new MemoryPlay();
                    //是否是从本地资源库进入的
                    memoryPlay.setSongId(-1L);//歌曲id
                    memoryPlay.setIsLocal(false);//是否从本地资源库点进的记忆播放
                    // The same path is enough for a plain file; for a cue or sacd song the track
                    // must match too, e.g. a cue path whose current song is track 2 marks only the
                    // item with track 2. The song's track is read only in that case.
                    if (tabFileItem.getFilePath().equals(currentSong.getSong_file_path()) && (!(currentSong.getIs_cue() || currentSong.getIs_sacd()) || (tabFileItem.getTrack() == currentSong.getSong_track().intValue()))) {
                        //当前需要记忆的那一首歌
                        memoryPlay.setIsPlaying(true);
                        memoryPlay.setPosition(songCack);
                    } else {
                        memoryPlay.setIsPlaying(false);
                        memoryPlay.setPosition(0);//进度
                    }
                    memoryPlay.setTrack(tabFileItem.getTrack());//cue/sacd文件分首轨道号
                    memoryPlay.setIsSacd(tabFileItem.isSacd());//是否是sacd
                    memoryPlay.setIsCue(tabFileItem.isCue());//是否是cue
                    memoryPlay.setFileName(tabFileItem.getFileName());
                    memoryPlay.setFilePath(tabFileItem.getFilePath());//歌曲路径
                    memoryPlaysList.add(memoryPlay);
                }
            }
        } else {
            PreferenceStore.getInstance("memory").putString("deleteException", "exception");
            return false;
        }
        // Returns whatever insertInTx reports for the built rows.
        return insertInTx(memoryPlaysList);
    }

    public List<MemoryPlay> getMemoryPlays() {
        QueryBuilder<MemoryPlay> builder = queryBuilder();
        // No ordering is applied, so rows come back in database order.
        List<MemoryPlay> memoryPlays = builder.build().list();
        return memoryPlays;
    }
}
