/*
 * Wraps the artist search reply; the artist list is one level down and is read as
 * getResult().getArtists().
 */
package com.telrizo.lyricscovermodule.bean.artist;

import java.util.List;

/**
 * Reply of the artist search (type 100): {"result":{"artists":[...]}}.
 */
public class SearchResult {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Artist> artists;

        public List<Artist> getArtists() {
            return artists;
        }
    }
}
