package com.telrizo.lyricscovermodule.bean.artist;

/**
 * An artist of the artist search, also the artist of an album: {"picUrl":"..."}.
 */
public class Artist {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
