/*
 * Wraps one search result as a song, album, artist or genre entry. Each is* check reports whether
 * its own field is non-null, and the matching getter returns that entry, or null when this row
 * does not hold that kind.
 */
package com.telrizo.music.entity;

import com.telrizo.music.db.bean.Song;

/**
 * One row of the search results: a song, an album, an artist or a genre.
 */
public class SearchData {
    private Song songEntry;
    private Album albumEntry;
    private Artist artistEntry;
    private Style styleEntry;

    public boolean isSong() {
        return songEntry != null;
    }

    public boolean isAlbum() {
        return albumEntry != null;
    }

    public boolean isArtist() {
        return artistEntry != null;
    }

    public boolean isStyle() {
        return styleEntry != null;
    }

    public Song getSongEntry() {
        return songEntry;
    }

    public Album getAlbumEntry() {
        return albumEntry;
    }

    public Artist getArtistEntry() {
        return artistEntry;
    }

    public Style getStyleEntry() {
        return styleEntry;
    }
}
