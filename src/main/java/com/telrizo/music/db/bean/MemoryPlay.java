/*
 * Persists a snapshot of one song's playback state: its id, whether it is playing, a position, and
 * whether it is local, with file name and path, cue and SACD flags, and a track. The class only
 * holds data, with no logic between fields. Every field is a boxed type, so any value may be null
 * until set.
 */
package com.telrizo.music.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class MemoryPlay {
    /**
     * Leaving this null on insert lets greenDAO assign the next auto-incremented key.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long songId;
    private Boolean isPlaying;
    private Integer position;
    private Boolean isLocal;
    private String fileName;
    private String filePath;
    private Boolean isCue;
    private Boolean isSacd;
    private Integer track;

    public MemoryPlay() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public MemoryPlay(Long id) {
        this.id = id;
    }

    /**
     * Four Boolean and two String parameters sit among the others, so callers must keep this exact
     * argument order or values land in the wrong fields.
     */
    public MemoryPlay(Long id, Long songId, Boolean isPlaying, Integer position, Boolean isLocal, String fileName, String filePath, Boolean isCue, Boolean isSacd, Integer track) {
        this.id = id;
        this.songId = songId;
        this.isPlaying = isPlaying;
        this.position = position;
        this.isLocal = isLocal;
        this.fileName = fileName;
        this.filePath = filePath;
        this.isCue = isCue;
        this.isSacd = isSacd;
        this.track = track;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns the boxed value unchanged, so an unset flag comes back null, and unboxing it
     * directly throws.
     */
    public Boolean getIsLocal() {
        return this.isLocal;
    }

    public void setIsLocal(Boolean isLocal) {
        this.isLocal = isLocal;
    }

    public Integer getPosition() {
        return this.position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Boolean getIsPlaying() {
        return this.isPlaying;
    }

    public void setIsPlaying(Boolean isPlaying) {
        this.isPlaying = isPlaying;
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

    public Boolean getIsCue() {
        return this.isCue;
    }

    public void setIsCue(Boolean isCue) {
        this.isCue = isCue;
    }

    public Integer getTrack() {
        return this.track;
    }

    public void setTrack(Integer track) {
        this.track = track;
    }

    public Boolean getIsSacd() {
        return this.isSacd;
    }

    public void setIsSacd(Boolean isSacd) {
        this.isSacd = isSacd;
    }

}
