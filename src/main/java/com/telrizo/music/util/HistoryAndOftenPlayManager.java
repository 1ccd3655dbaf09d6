/*
 * Records one song play in the play-record database, keyed by file path and track, so the cue or
 * ISO tracks of one file are counted apart.
 */
package com.telrizo.music.util;

import com.telrizo.music.dao.RecordSongDbManager;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;

/**
 * description:  保存历史记录工具
 */
public class HistoryAndOftenPlayManager {
    private static final boolean LOG = true;
    public static final int FLAG_HISTORY_DAO = 1;
    public static final int FLAG_OFTEN_DAO = 2;
    private static final String TAG = "HistoryAndOftenPlayManager";
    private RecordSongDbManager recordSongDBManager = new RecordSongDbManager();

    /**
     * An existing record gets the current time and a count raised by one; otherwise a new record
     * starts at count 1. Because the method is synchronized, two calls on one instance cannot both
     * miss the lookup and insert the same song twice. A null song returns false; otherwise the
     * result is the database call's result.
     */
    public synchronized boolean update(Song song, int songType) {
        if (song == null) {
            return false;
        }

        RecordSong record = recordSongDBManager.findRecord(song.getSong_file_path(), song.getSong_track());
        if (record != null) {
            record.setPlayTime(CommonUtil.getSystemCurrentTime());
            record.setPlayCount(record.getPlayCount() + 1);
            return recordSongDBManager.update3(record);
        }

        record = new RecordSong();
        // Only types 1, 2, 3, 10 and 18 keep the database id; every other type stores -1.
        record.setSongId(isLocalSong(songType) ? song.getId() : -1L);
        record.setSongName(song.getSong_name());
        record.setArtistName(song.getSong_artist_name());
        record.setSongPath(song.getSong_file_path());
        record.setIsCue(song.getIs_cue());
        record.setIsSacd(song.getIs_sacd());
        record.setTrack(song.getSong_track());
        record.setPlayTime(CommonUtil.getSystemCurrentTime());
        record.setPlayCount(1);
        record.setSongFileName(song.getSong_file_name());
        return recordSongDBManager.insert2(record);
    }

    private boolean isLocalSong(int type) {
        return type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 10 ||
                type == 18;
    }
}
