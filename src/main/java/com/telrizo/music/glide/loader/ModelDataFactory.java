/*
 * Hands out ModelDataHolder instances for each supported model type through one shared factory
 * instance. Each for method given a non-null argument returns a new holder, whose constructor
 * resolves the cover source at once. A null argument instead returns the one shared default
 * holder, built around a null model. That default holder is created lazily on first use and reused
 * afterwards.
 */
package com.telrizo.music.glide.loader;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;

public class ModelDataFactory {
    private static final ModelDataFactory instance = new ModelDataFactory();
    /**
     * volatile makes the double-checked locking in getDefault publish a fully built holder to
     * other threads, not a half-initialized reference.
     */
    private volatile ModelDataHolder defaultHolder;

    private ModelDataFactory() {
    }

    public static ModelDataFactory getInstance() {
        return instance;
    }

    public ModelDataHolder getDefault() {
        // The unsynchronized first check keeps later calls lock-free; the second check inside the
        // lock stops two threads that both saw null from each building a holder.
        if (defaultHolder == null) {
            synchronized (this) {
                if (defaultHolder == null) {
                    defaultHolder = new ModelDataHolder(null);
                }
            }
        }
        return defaultHolder;
    }


    public ModelDataHolder forSong(Song song) {
        if (song == null) return getDefault();
        return new ModelDataHolder(song);
    }

    public ModelDataHolder forArtist(Artist artist) {
        if (artist == null) return getDefault();
        return new ModelDataHolder(artist);
    }

    public ModelDataHolder forAlbum(Album album) {
        if (album == null) return getDefault();
        return new ModelDataHolder(album);
    }

    public ModelDataHolder forStyle(Style style) {
        if (style == null) return getDefault();
        return new ModelDataHolder(style);
    }

    public ModelDataHolder forRecordSong(RecordSong recordSong){
        if (recordSong == null) return getDefault();
        return new ModelDataHolder(recordSong);
    }

    public ModelDataHolder forExtraListSong(ExtraListSong extraListSong){
        if (extraListSong == null) return getDefault();
        return new ModelDataHolder(extraListSong);
    }

    public ModelDataHolder forTabFileItem(TabFileItem tabFileItem){
        if (tabFileItem == null) return getDefault();
        return new ModelDataHolder(tabFileItem);
    }

    public ModelDataHolder forPlayList(PlayList playList){
        if (playList == null) return getDefault();
        return new ModelDataHolder(playList);
    }
}
