/*
 * A plain holder that is filled once from an ExtraListSong. It has no setters, so its values
 * change only when a new instance is built. toString prints every field, with the three strings in
 * single quotes and null values shown as null.
 */
package com.telrizo.blinker.enity;

import com.telrizo.music.db.bean.ExtraListSong;

/**
 * Copy of the fields of an ExtraListSong row that a remote playlist needs. The fields are boxed
 * as in the row, so they may be null. extraListSong must not be null.
 */
public class BLinkerExtraListSong {
    private Long id;
    private Long songId;
    private String songName;
    private String artistName;
    private String songPath;
    private Integer track;
    private Boolean cue;
    private Boolean sacd;

    /**
     * Each field is read once through the row's getter. Long, Integer, Boolean and String are
     * immutable, so later changes to the row do not show up here.
     */
    public BLinkerExtraListSong(ExtraListSong extraListSong){
        this.id = extraListSong.getId();
        this.songId = extraListSong.getSongId();
        this.songName = extraListSong.getSongName();
        this.artistName = extraListSong.getArtistName();
        this.songPath = extraListSong.getSongPath();
        this.track = extraListSong.getTrack();
        // The row's getIsCue and getIsSacd values are stored as cue and sacd, and getCue and
        // getSacd return them.
        this.cue = extraListSong.getIsCue();
        this.sacd = extraListSong.getIsSacd();
    }

    public Long getId() {
        return id;
    }

    public Long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getSongPath() {
        return songPath;
    }

    public Integer getTrack() {
        return track;
    }

    /**
     * This returns a boxed Boolean, so unboxing it in a condition throws NullPointerException when
     * the row had no value.
     */
    public Boolean getCue() {
        return cue;
    }

    public Boolean getSacd() {
        return sacd;
    }

    @Override
    public String toString() {
        return "BLinkerExtraListSong{" +
                "id=" + id +
                ", songId=" + songId +
                ", songName='" + songName + '\'' +
                ", artistName='" + artistName + '\'' +
                ", songPath='" + songPath + '\'' +
                ", track=" + track +
                ", cue=" + cue +
                ", sacd=" + sacd +
                '}';
    }
}
