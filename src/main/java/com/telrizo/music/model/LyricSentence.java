/*
 * Plain serializable value object for one lyric line, holding a start time, the line's text and a
 * duration, each with a getter and setter.
 */
package com.telrizo.music.model;

import java.io.Serializable;

/**
 * 歌词文件中每句对应的歌词内容对象
 */
public class LyricSentence implements Serializable {
    private long startTime = 0;     //开始时间
    private long duringTime = 0;    //持续时间
    private String contentText = "";  //歌词内容

    /**
     * Leaves duringTime at its default of 0; it changes only when setDuringTime is called.
     */
    public LyricSentence(long startTime, String contentText) {
        this.startTime = startTime;
        this.contentText = contentText;
    }

    public String getContentText() {
        return contentText;
    }

    public long getDuringTime() {
        return duringTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setDuringTime(long duringTime) {
        this.duringTime = duringTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "startTime : " + startTime + " durationTime : " + duringTime + " contentTxt : " + contentText;
    }
}
