package com.telrizo.music.entity;

import java.io.File;

/**
 * A folder or storage root offered for a custom scan; toScan marks it as chosen.
 */
public class ScanFile {
    private String fileName;
    private String filePath;
    private boolean toScan;

    public ScanFile() {
    }

    public ScanFile(File file) {
        this.fileName = file.getName();
        this.filePath = file.getAbsolutePath();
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

    public boolean isToScan() {
        return toScan;
    }

    public void setToScan(boolean toScan) {
        this.toScan = toScan;
    }

    /**
     * Equal when the paths are equal, so a ScanFile made again for a chosen folder is found among
     * the chosen ones.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != ScanFile.class) {
            return false;
        }
        ScanFile other = (ScanFile) obj;
        return filePath == null ? other.filePath == null : filePath.equals(other.filePath);
    }

    @Override
    public int hashCode() {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
