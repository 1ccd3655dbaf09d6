/*
 * Holds a file path together with a flag saying whether that file is external; there are no
 * setters, and the no-argument constructor leaves the path null and the flag false.
 */
package com.telrizo.music.glide.source;

public class SourceType {
    private String filePath;
    private boolean isExternal;

    public SourceType(){

    }
    public SourceType(String filePath,boolean isExternal){
        this.filePath=filePath;
        this.isExternal=isExternal;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isExternal() {
        return isExternal;
    }

    @Override
    public String toString() {
        return "SourceType{" +
                "filePath='" + filePath + '\'' +
                ", isExternal=" + isExternal +
                '}';
    }
}
