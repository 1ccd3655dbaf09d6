/*
 * Stores a file path and track number under an auto-incremented id, and bases equality and hashing
 * on the path alone.
 */
package com.telrizo.music.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HideFile {
    @Id(autoincrement = true)
    private Long id;
    private String filePath;
    private Integer track;

    public HideFile() {
    }

    public HideFile(Long id) {
        this.id = id;
    }

    public HideFile(Long id, String filePath, Integer track) {
        this.id = id;
        this.filePath = filePath;
        this.track = track;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getTrack() {
        return this.track;
    }

    public void setTrack(Integer track) {
        this.track = track;
    }

    /**
     * Two records match only when both paths are non-null and equal, ignoring id and track, so two
     * distinct records with null paths are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && obj.getClass() == HideFile.class) {
            HideFile hideFile = (HideFile) obj;
            if (filePath != null && hideFile.filePath != null) {
                if (filePath.equals(hideFile.filePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hashes the path alone, which keeps this consistent with equals; a null path hashes to 0.
     */
    @Override
    public int hashCode() {
        return filePath != null ? filePath.hashCode() : 0;
    }
}
