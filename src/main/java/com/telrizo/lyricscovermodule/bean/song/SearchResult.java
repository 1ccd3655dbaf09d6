/*
 * Wraps the song search reply; the song list is one level down and is read as
 * getResult().getSongs().
 */
package com.telrizo.lyricscovermodule.bean.song;

import java.util.List;

/**
 * Reply of the song search (type 1): {"result":{"songs":[...]}}.
 */
public class SearchResult {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Song> songs;

        public List<Song> getSongs() {
            return songs;
        }
    }
}
