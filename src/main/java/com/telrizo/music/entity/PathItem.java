package com.telrizo.music.entity;

/**
 * One folder that holds library songs: its path, its own name and its parent folder.
 */
public class PathItem {
    private String filePath;
    private String pathName;
    private String parentPath;
    private boolean selected;

    public PathItem(String filePath, String pathName, String parentPath) {
        this.filePath = filePath;
        this.pathName = pathName;
        this.parentPath = parentPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPathName() {
        return pathName;
    }

    public boolean isSelected() {
        return selected;
    }
}
