package com.telrizo.music.entity;

/**
 * One track of a cue sheet, or the sheet-level values when used as the title entry. All values are
 * kept as the text read from the sheet; track is the number as written, e.g. "03".
 */
public class Cue {
    private String title;
    private String performer;
    private String date;
    private String genre;
    private String audioFile;
    private String index01;
    private String track;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getIndex01() {
        return index01;
    }

    public void setIndex01(String index01) {
        this.index01 = index01;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }
}
