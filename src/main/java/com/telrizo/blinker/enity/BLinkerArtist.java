package com.telrizo.blinker.enity;

import com.telrizo.music.entity.Artist;

/**
 * Values are read from the Artist once, in the constructor. artist must not be null.
 */
public class BLinkerArtist {
    private String name;
    private int count;

    public BLinkerArtist(Artist artist){
        this.name = artist.getName();
        this.count = artist.getCount();
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "BLinkerArtist{" +
                "name='" + name + '\'' +
                ", count=" + count +
                '}';
    }
}
