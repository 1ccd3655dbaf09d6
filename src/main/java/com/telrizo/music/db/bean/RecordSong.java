package com.telrizo.music.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class RecordSong {
    @Id(autoincrement = true)
    private Long id;
    private Long songId;
    private String songPath;
    private String songName;
    private String artistName;
    private Boolean isCue;
    private Integer track;
    private Integer historyOrOften;
    private Integer playCount;//播放次数
    private Long playTime;
    private String songFileName;
    private Boolean isSacd;

    @Generated(hash = 664019749)
    public RecordSong() {
    }

    public RecordSong(Long id) {
        this.id = id;
    }

    @Generated(hash = 1009877315)
    public RecordSong(Long id, Long songId, String songPath, String songName,
                      String artistName, Boolean isCue, Integer track, Integer historyOrOften,
                      Integer playCount, Long playTime, String songFileName,Boolean isSacd) {
        this.id = id;
        this.songId = songId;
        this.songPath = songPath;
        this.songName = songName;
        this.artistName = artistName;
        this.isCue = isCue;
        this.track = track;
        this.historyOrOften = historyOrOften;
        this.playCount = playCount;
        this.playTime = playTime;
        this.songFileName = songFileName;
        this.isSacd = isSacd;
    }

    public String getSongFileName() {
        return this.songFileName;
    }

    public void setSongFileName(String songFileName) {
        this.songFileName = songFileName;
    }

    public Long getPlayTime() {
        return this.playTime;
    }

    public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

    public Integer getPlayCount() {
        return this.playCount;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public Integer getHistoryOrOften() {
        return this.historyOrOften;
    }

    public void setHistoryOrOften(Integer historyOrOften) {
        this.historyOrOften = historyOrOften;
    }

    public Integer getTrack() {
        return this.track;
    }

    public void setTrack(Integer track) {
        this.track = track;
    }

    public Boolean getIsCue() {
        return this.isCue != null ? this.isCue : false;
    }

    public void setIsCue(Boolean isCue) {
        this.isCue = isCue;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getSongName() {
        return this.songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongPath() {
        return this.songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public Long getSongId() {
        return this.songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Id " + id + ",SongId " + songId + ",SongName " + songName + ",ArtistName " + artistName + ",SongPath " + songPath + ",isCue " + (getIsCue() ? 1 : 0) + ",Track " + track + ",PlayCount : " + playCount + ",PlayTime " + playTime;
    }

    public Boolean getIsSacd() {
        return this.isSacd!=null ? this.isSacd : false;
    }

    public void setIsSacd(Boolean isSacd) {
        this.isSacd = isSacd;
    }

}
