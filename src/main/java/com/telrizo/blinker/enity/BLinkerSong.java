package com.telrizo.blinker.enity;

/**
 * One song of a remote list as sent in the JSON pages: only the id, title and artist travel.
 */
public class BLinkerSong {
    private Long id;
    private String title;
    private String artist;

    public BLinkerSong(Long id, String name, String artist) {
        this.id = id;
        this.title = name;
        this.artist = artist;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    @Override
    public String toString() {
        return "BLinkerSong{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                '}';
    }
}
