package com.telrizo.lyricscovermodule.bean;

/**
 * One cover (type 0) or lyric (type 1) download for a song file. onLinePath is the image address
 * for a cover and the lyric text itself for a lyric; track is -1 unless the song is a cue or SACD
 * track.
 */
public class DownloadType {
    private int type;
    private String filePath;
    private String onLinePath;
    private String songName;
    private int track = -1;
    private boolean finish;
    private boolean success;
    private boolean showProgress;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOnLinePath() {
        return onLinePath;
    }

    public void setOnLinePath(String onLinePath) {
        this.onLinePath = onLinePath;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    @Override
    public String toString() {
        return "DownloadType{type=" + type + ", filePath=" + filePath + ", track=" + track
                + ", finish=" + finish + ", success=" + success + "}";
    }
}
