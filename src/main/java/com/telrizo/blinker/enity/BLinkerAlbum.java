/*
 * Flattens a music-library Album into a plain holder of a name, a count and two text fields,
 * copied once at construction and changeable afterwards through setters.
 */
package com.telrizo.blinker.enity;

import com.telrizo.music.entity.Album;

public class BLinkerAlbum {
    private String name;
    private int count;
    private String artistName;
    private String styleName;

    @Override
    public String toString() {
        return "BLinkerAlbum{" +
                "name='" + name + '\'' +
                ", count=" + count +
                ", artistName='" + artistName + '\'' +
                ", styleName='" + styleName + '\'' +
                '}';
    }

    /**
     * Reads the four values from the given album once, so the object holds what the album returned
     * at that moment; a null album throws NullPointerException.
     */
    public BLinkerAlbum(Album album){
        this.name = album.getName();
        this.count = album.getCount();
        // artistName is filled from getCoverPath() and styleName from getSortKey(), so
        // getArtistName and getStyleName return those values.
        this.artistName = album.getCoverPath();
        this.styleName = album.getSortKey();
    }

    public String getArtistName() {
        return artistName;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }
}
