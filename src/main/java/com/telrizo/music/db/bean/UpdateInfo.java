/*
 * Persistent entity holding what one update download needs to resume and finish: where the file is
 * saved, the version it brings, its release notes, and how many bytes are done of the total. Every
 * field is boxed, so any column may come back null, and callers that unbox a value must check it
 * first.
 */
package com.telrizo.music.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The download record of one update package, found by its download URL. downloadState: 0 new,
 * 1 downloading, 2 paused or to resume, 3 finished.
 */
@Entity
public class UpdateInfo {
    /**
     * Null on a record not yet inserted; the database fills it with the next auto-increment value.
     */
    @Id(autoincrement = true)
    private Long id;
    private String downloadUrl;
    /**
     * Boxed like the rest, so a record whose state was never set reads null rather than 0.
     */
    private Integer downloadState;
    private String savePath;
    private Integer versionCode;
    private String versionName;
    private String fileName;
    private String updateLog;
    /**
     * Progress is finishedSize over totalSize: 2,500,000 of 10,000,000 bytes is 25%. When
     * totalSize is null or 0 the ratio has no meaning, so it needs a check before dividing.
     */
    private Long finishedSize;
    private Long totalSize;

    public UpdateInfo() {
    }

    /**
     * Parameters follow the field order, id first.
     */
    public UpdateInfo(Long id, String downloadUrl, Integer downloadState, String savePath, Integer versionCode, String versionName,
                      String fileName, String updateLog, Long finishedSize, Long totalSize) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.downloadState = downloadState;
        this.savePath = savePath;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.fileName = fileName;
        this.updateLog = updateLog;
        this.finishedSize = finishedSize;
        this.totalSize = totalSize;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Integer getDownloadState() {
        return this.downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Integer getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUpdateLog() {
        return this.updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public Long getFinishedSize() {
        return this.finishedSize;
    }

    public void setFinishedSize(Long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public Long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }
}
