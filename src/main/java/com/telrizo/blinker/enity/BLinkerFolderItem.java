/*
 * Copies the attributes of a TabFileItem into a standalone holder: a path, a name, a track number
 * and flags marking a directory, cue, SACD or M3U entry, each readable and settable afterwards.
 */
package com.telrizo.blinker.enity;

import com.telrizo.music.entity.TabFileItem;

public class BLinkerFolderItem {
    private String filePath;
    private String fileName;
    private boolean isDir;
    private boolean isCue;
    private boolean isSacd;
    private int track;
    private boolean isM3u;

    /**
     * Takes six of the seven fields from the file item. isM3u is not read from it and stays false
     * until setM3u is called, so callers that need it must set it after construction. A null item
     * throws NullPointerException.
     */
    public BLinkerFolderItem(TabFileItem fileItem){
        this.filePath = fileItem.getFilePath();
        this.fileName = fileItem.getFileName();
        this.isDir = fileItem.isDir();
        this.isCue = fileItem.isCue();
        this.isSacd = fileItem.isSacd();
        this.track = fileItem.getTrack();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getTrack() {
        return track;
    }

    public boolean isCue() {
        return isCue;
    }

    public boolean isDir() {
        return isDir;
    }

    public boolean isM3u() {
        return isM3u;
    }

    public boolean isSacd() {
        return isSacd;
    }

    public void setCue(boolean cue) {
        isCue = cue;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setM3u(boolean m3u) {
        isM3u = m3u;
    }

    public void setSacd(boolean sacd) {
        isSacd = sacd;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including isM3u, which shows whether setM3u was applied.
        return "BLinkerFolderItem{" +
                "filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", isDir=" + isDir +
                ", isCue=" + isCue +
                ", isSacd=" + isSacd +
                ", track=" + track +
                ", isM3u=" + isM3u +
                '}';
    }
}
