/*
 * Shared base for the cover fetchers: the constructor stores the item and creates a SongQuery,
 * each subclass implements fetch, and hasLocalCover tells whether a sidecar .jpg sits next to a
 * song.
 */
package com.telrizo.music.glide.cover;

import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.glide.source.SourceType;
import com.telrizo.music.util.CommonUtil;

import java.io.File;

public abstract class BaseCoverFetcher<T> {
    protected T item;
    protected SongQuery songDao;

    public BaseCoverFetcher(T item) {
        this.item = item;
        songDao = new SongQuery();
    }

    public abstract SourceType fetch();

    /**
     * Returns a fresh SourceType from its no-argument constructor, which subclasses use for
     * missing input.
     */
    public static SourceType empty(){
        return new SourceType();
    }

    protected boolean hasLocalCover(Song song){
        if (item == null){
            return false;
        }
        String coverPath = CommonUtil.clearFileName(song.getSong_file_path()) + File.separator +
                CommonUtil.clearSuffix(song.getSong_file_name()) + ".jpg";
        return CommonUtil.checkExist(coverPath);
    }
}
