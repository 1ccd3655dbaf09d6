package com.telrizo.music.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Maps a cover tag (a song path with its track, an artist, a genre, an album, or two of them
 * joined by "_") to the value that goes into that cover's cache key.
 */
@Entity
public class CoverResource {
    @Id(autoincrement = true)
    private Long id;
    private String tag;
    private String new_resource;

    public CoverResource() {
    }

    public CoverResource(Long id, String tag, String new_resource) {
        this.id = id;
        this.tag = tag;
        this.new_resource = new_resource;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNew_resource() {
        return this.new_resource;
    }

    public void setNew_resource(String new_resource) {
        this.new_resource = new_resource;
    }
}
