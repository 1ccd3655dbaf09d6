/*
 * Holds one album of the album search reply: its blurred picture address, plus its artist, whose
 * picture address is read through Artist.
 */
package com.telrizo.lyricscovermodule.bean.album;

import com.telrizo.lyricscovermodule.bean.artist.Artist;

/**
 * One album of the album search: {"blurPicUrl":"...","artist":{"picUrl":"..."}}.
 */
public class Album {
    private String blurPicUrl;
    private Artist artist;

    public String getBlurPicUrl() {
        return blurPicUrl;
    }

    public Artist getArtist() {
        return artist;
    }
}
