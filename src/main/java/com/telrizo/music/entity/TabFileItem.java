package com.telrizo.music.entity;

/**
 * One row of the folder browser: a folder, an audio or m3u file, or one track of a cue sheet or
 * SACD image. For a track, filePath is the audio or image file and track its number.
 */
public class TabFileItem {
    private String fileName;
    private String filePath;
    private int track;
    private boolean isDir;
    private boolean isRoot;
    private boolean isCue;
    private boolean isSacd;
    private boolean isM3u;
    private boolean isChecked;

    public TabFileItem() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    public boolean isCue() {
        return isCue;
    }

    public void setCue(boolean cue) {
        isCue = cue;
    }

    public boolean isSacd() {
        return isSacd;
    }

    public void setSacd(boolean sacd) {
        isSacd = sacd;
    }

    public boolean isM3u() {
        return isM3u;
    }

    public void setM3u(boolean m3u) {
        isM3u = m3u;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Items are equal when their paths are equal; the track is not compared, so a probe item that
     * carries only a path finds the file in a list.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != TabFileItem.class) {
            return false;
        }
        TabFileItem other = (TabFileItem) obj;
        return filePath == null ? other.filePath == null : filePath.equals(other.filePath);
    }

    @Override
    public int hashCode() {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
