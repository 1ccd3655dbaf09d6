package com.telrizo.lyricscovermodule.helper;

/**
 * One timed line of an LRC lyric: the start time in milliseconds and the text shown from then on.
 */
public class LrcRow implements Comparable<LrcRow> {
    private long time;
    private String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(LrcRow another) {
        return time < another.time ? -1 : (time == another.time ? 0 : 1);
    }

    @Override
    public String toString() {
        return "LrcRow{time=" + time + ", content=" + content + "}";
    }
}
