package com.telrizo.music.entity;

/**
 * One track of an SACD image, read from the JSON that the sacd library reports. startTime and
 * durationTime are "m:s:hh" or "h:m:s:hh" text; track is set by SacdManager, counting from 1.
 */
public class Sacd {
    private String title;
    private String performer;
    private String startTime;
    private String durationTime;
    private int track;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }
}
