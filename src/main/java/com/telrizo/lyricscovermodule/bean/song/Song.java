package com.telrizo.lyricscovermodule.bean.song;

import java.util.List;

/**
 * One song of the song search: {"id":1,"artists":[...],"album":{"artist":{...}}}. The id is the
 * one the lyric request asks for.
 */
public class Song {
    private int id;
    private List<Artist> artists;
    private Album album;

    public int getId() {
        return id;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public Album getAlbum() {
        return album;
    }

    public static class Album {
        private Artist artist;

        public Artist getArtist() {
            return artist;
        }
    }
}
