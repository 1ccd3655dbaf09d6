/*
 * Maps a model object to the ModelDataHolder that can open its image data. loadTarget tests the
 * model's type in a fixed order and hands it to the matching helper. Each helper asks the
 * ModelDataFactory singleton for the holder for that type. A null model raises
 * IllegalArgumentException, and any unlisted type gets the default holder.
 */
package com.telrizo.music.glide.target;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.glide.loader.ModelDataFactory;
import com.telrizo.music.glide.loader.ModelDataHolder;

public class LoadTargetFactory {
    public static <T> ModelDataHolder loadTarget(T genericTarget) {
        // ObjectDataFetcher.loadData checks for null before calling, so the fetcher path never
        // reaches this throw.
        if(genericTarget == null) {
            throw new IllegalArgumentException("genericLoad target should not be null!");
        }

        // The first matching check wins, which decides the result only for a model that is an
        // instance of more than one listed type.
        if(genericTarget instanceof Song) {
            return loadSong((Song) genericTarget);
        }

        if(genericTarget instanceof Artist) {
            return loadArtist((Artist) genericTarget);
        }
        if(genericTarget instanceof Album) {
            return loadAlbum((Album) genericTarget);
        }

        if(genericTarget instanceof Style) {
            return loadStyle((Style) genericTarget);
        }

        if(genericTarget instanceof RecordSong) {
            return loadRecordSong((RecordSong) genericTarget);
        }

        if(genericTarget instanceof ExtraListSong) {
            return loadExtraListSong((ExtraListSong) genericTarget);
        }

        if(genericTarget instanceof TabFileItem) {
            return loadTabFileItem((TabFileItem) genericTarget);
        }
        if(genericTarget instanceof PlayList) {
            return loadPlayList((PlayList) genericTarget);
        }

        // Strings, Uris, Integers and PathItems, which ObjectDataFetcher.getId still gives ids to,
        // end up here and share the default holder.
        return loadDefault();
    }

    public static ModelDataHolder loadSong(Song  song) {
        // The helpers are public, so a caller that already knows the type can skip the dispatch in
        // loadTarget.
        return ModelDataFactory.getInstance().forSong(song);
    }

    public static ModelDataHolder loadArtist(Artist artist) {
        return ModelDataFactory.getInstance().forArtist(artist);
    }

    public static ModelDataHolder loadAlbum(Album album) {
        return ModelDataFactory.getInstance().forAlbum(album);
    }

    public static ModelDataHolder loadStyle(Style style) {
        return ModelDataFactory.getInstance().forStyle(style);
    }

    public static ModelDataHolder loadRecordSong(RecordSong song) {
        return ModelDataFactory.getInstance().forRecordSong(song);
    }

    public static ModelDataHolder loadExtraListSong(ExtraListSong song) {
        return ModelDataFactory.getInstance().forExtraListSong(song);
    }

    public static ModelDataHolder loadTabFileItem(TabFileItem item) {
        return ModelDataFactory.getInstance().forTabFileItem(item);
    }

    public static ModelDataHolder loadDefault(){
        return ModelDataFactory.getInstance().getDefault();
    }
    public static ModelDataHolder loadPlayList(PlayList  playList) {
        return ModelDataFactory.getInstance().forPlayList(playList);
    }
}
