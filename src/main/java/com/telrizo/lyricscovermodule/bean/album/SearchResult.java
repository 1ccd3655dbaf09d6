/*
 * Wraps the album search reply; the album list is one level down and is read as
 * getResult().getAlbums().
 */
package com.telrizo.lyricscovermodule.bean.album;

import java.util.List;

/**
 * Reply of the album search (type 10): {"result":{"albums":[...]}}.
 */
public class SearchResult {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Album> albums;

        public List<Album> getAlbums() {
            return albums;
        }
    }
}
