/*
 * Wraps the lyric reply; the LRC text is two levels down and is read as getLrc().getLyric().
 */
package com.telrizo.lyricscovermodule.bean.lyric;

/**
 * Reply of the lyric request: {"lrc":{"lyric":"[00:01.00]..."}}.
 */
public class Result {
    private Lrc lrc;

    public Lrc getLrc() {
        return lrc;
    }

    public static class Lrc {
        private String lyric;

        public String getLyric() {
            return lyric;
        }
    }
}
