/*
 * Reads play-record rows by path and track, newest played first or most played first, and can also
 * turn the 50 songs with the highest ids into RecordSong objects built in memory without saving
 * them.
 */
package com.telrizo.music.dao;

import android.util.Log;

import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.db.dao.RecordSongDao;
import com.telrizo.music.db.dao.SongDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近播放操作类
 */
public class RecordSongDbManager extends BaseDao<RecordSong, Long> {
    public RecordSongDbManager() {

    }

    public RecordSong findRecord(String filePath, int track) {
        QueryBuilder<RecordSong> getRecordQueryBuilder = queryBuilder();
        // Path and track are ANDed with no other condition; unique() returns null on no match and
        // throws if several rows match.
        getRecordQueryBuilder.where(RecordSongDao.Properties.SongPath.eq(filePath));
        getRecordQueryBuilder.where(RecordSongDao.Properties.Track.eq(track));
        Query<RecordSong> build = getRecordQueryBuilder.build();
        RecordSong unique = build.unique();
        return unique;
    }

    @Override
    AbstractDao<RecordSong, Long> getDao() {
        return BaseDao.daoSession.getRecordSongDao();
    }

    public List<RecordSong> getHistoryRecords() {
        QueryBuilder<RecordSong> getRecordQueryBuilder = queryBuilder();
        // Newest play time first, with no limit.
        getRecordQueryBuilder.orderDesc(RecordSongDao.Properties.PlayTime);
        List<RecordSong> recordSongList = getRecordQueryBuilder.build().list();
        return recordSongList;
    }

    public List<RecordSong> getOftenRecords() {
        QueryBuilder<RecordSong> getRecordQueryBuilder = queryBuilder();
        // Most played first; ties keep no defined order.
        getRecordQueryBuilder.orderDesc(RecordSongDao.Properties.PlayCount);
        List<RecordSong> recordSongList = getRecordQueryBuilder.build().list();
        return recordSongList;
    }

    public List<RecordSong> buildFromSongs() {
        // Although limit is set first, the SQL applies ORDER BY before LIMIT, so this yields the
        // 50 highest ids, highest first.
        QueryBuilder<Song> songQueryBuilder = daoSession.getSongDao().queryBuilder().limit(50);
        songQueryBuilder.orderDesc(SongDao.Properties.Id);
        songQueryBuilder.build();
        List<Song> songList = songQueryBuilder.list();
        List<RecordSong> recordSongList = new ArrayList<>();
        for (Song song : songList) {
            RecordSong recordSong = new RecordSong();
            recordSong.setArtistName(song.getSong_artist_name());
            // HistoryOrOften is always 0 for these objects.
            recordSong.setHistoryOrOften(0);
            recordSong.setIsCue(song.getIs_cue());
            recordSong.setIsSacd(song.getIs_sacd());
            recordSong.setPlayCount(song.getSong_play_count());
            // The stored play time goes through intValue() before widening to long.
            recordSong.setPlayTime((long) song.getSong_last_play_time().intValue());
            recordSong.setSongFileName(song.getSong_file_name());
            recordSong.setTrack(song.getSong_track());
            recordSong.setSongPath(song.getSong_file_path());
            recordSong.setSongId(song.getId());
            // The record's own key is set to the song's id, so each record shares its song's key;
            // nothing is inserted here.
            recordSong.setId(song.getId());
            recordSong.setSongName(song.getSong_name());
            recordSongList.add(recordSong);
        }
        Log.i("dev---", " size  : " + recordSongList.size());
        return recordSongList;
    }
}
