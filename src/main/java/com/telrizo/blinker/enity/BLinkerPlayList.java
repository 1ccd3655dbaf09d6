/*
 * Holds a playlist's id, name and a numeric name field in boxed types, filled either empty, from
 * three explicit values, or from a database PlayList.
 */
package com.telrizo.blinker.enity;

import com.telrizo.music.db.bean.PlayList;

public class BLinkerPlayList {
    private Long id;
    private String playlist_name;
    private Integer playlist_name_ascii;

    /**
     * Leaves id, playlist_name and playlist_name_ascii null; callers must set them before unboxing
     * the id or the ascii value, since unboxing null throws NullPointerException.
     */
    public BLinkerPlayList(){}

    public Long getId() {
        return id;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public Integer getPlaylist_name_ascii() {
        return playlist_name_ascii;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }

    public void setPlaylist_name_ascii(Integer playlist_name_ascii) {
        this.playlist_name_ascii = playlist_name_ascii;
    }

    @Override
    public String toString() {
        return "BLinkerPlayList{" +
                "id=" + id +
                ", playlist_name='" + playlist_name + '\'' +
                ", playlist_name_ascii=" + playlist_name_ascii +
                '}';
    }

    public BLinkerPlayList(Long id, String playlist_name, Integer playlist_name_ascii) {
        this.id = id;
        this.playlist_name = playlist_name;
        this.playlist_name_ascii = playlist_name_ascii;
    }

    public BLinkerPlayList(PlayList playList){
        this.id = playList.getId();
        this.playlist_name = playList.getPlaylist_name();
        // playlist_name_ascii is filled from getPlaylist_name_asscll() on the source bean.
        this.playlist_name_ascii = playList.getPlaylist_name_asscll();
    }
}
