package com.telrizo.lyricscovermodule.bean.song;

/**
 * An artist inside a song search reply: {"img1v1Url":"..."}.
 */
public class Artist {
    private String img1v1Url;

    public String getImg1v1Url() {
        return img1v1Url;
    }
}
