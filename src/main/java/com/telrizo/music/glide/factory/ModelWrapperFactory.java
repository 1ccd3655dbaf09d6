/*
 * Maps a music model object to the cover fetcher for its runtime type, so callers can pass any
 * supported model as a plain Object. The public wrap method tests the object against eight model
 * types in a fixed order. It hands the first match to a private helper, which builds the matching
 * fetcher around that same object. Null input and unsupported types both yield null, not an
 * exception, and ModelDataHolder treats that null as having no cover source.
 */
package com.telrizo.music.glide.factory;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.glide.cover.AlbumCoverFetcher;
import com.telrizo.music.glide.cover.ArtistCoverFetcher;
import com.telrizo.music.glide.cover.BaseCoverFetcher;
import com.telrizo.music.glide.cover.ExtraListSongCoverFetcher;
import com.telrizo.music.glide.cover.PlayListCoverFetcher;
import com.telrizo.music.glide.cover.RecordSongCoverFetcher;
import com.telrizo.music.glide.cover.SongCoverFetcher;
import com.telrizo.music.glide.cover.StyleCoverFetcher;
import com.telrizo.music.glide.cover.TabFileItemCoverFetcher;

public class ModelWrapperFactory {

    /**
     * Checks run top to bottom and the first instanceof match wins; for example, a Style fails the
     * Song, Artist and Album tests before reaching wrapStyle, and a String fails every branch and
     * gets the final null.
     */
    public static <T> BaseCoverFetcher wrap(T s) {
        if (s == null) return null;
        if (s instanceof Song) {
            return wrapSong(((Song) s));
        } else if (s instanceof Artist) {
            return wrapArtist(((Artist) s));
        } else if (s instanceof Album) {
            return wrapAlbum(((Album) s));
        } else if (s instanceof Style) {
            return wrapStyle(((Style) s));
        }else if (s instanceof ExtraListSong){
            return wrapExtraListSong(((ExtraListSong) s));
        }else if (s instanceof RecordSong){
            return wrapRecordSong(((RecordSong) s));
        }else if (s instanceof TabFileItem){
            return wrapTabFileItem((TabFileItem) s);
        }else if (s instanceof PlayList){
            return wrapPlayList((PlayList) s);
        }
        // Reached for any object whose type matches none of the eight branches.
        return null;
    }

    /**
     * Each helper builds a new fetcher on every call, so wrapping the same object twice gives two
     * separate fetchers.
     */
    private static SongCoverFetcher wrapSong(Song s) {
        if (s == null) return null;
        return new SongCoverFetcher(s);
    }

    private static ArtistCoverFetcher wrapArtist(Artist s) {
        if (s == null) return null;
        return new ArtistCoverFetcher(s);
    }

    private static AlbumCoverFetcher wrapAlbum(Album s) {
        if (s == null) return null;
        return new AlbumCoverFetcher(s);
    }

    private static StyleCoverFetcher wrapStyle(Style s) {
        if (s==null)return null;
        return new StyleCoverFetcher(s);
    }

    private static ExtraListSongCoverFetcher wrapExtraListSong(ExtraListSong s){
        if (s== null ) return null;
        return new ExtraListSongCoverFetcher(s);
    }

    private static RecordSongCoverFetcher wrapRecordSong(RecordSong s){
        if (s== null ) return null;
        return new RecordSongCoverFetcher(s);
    }

    private static TabFileItemCoverFetcher wrapTabFileItem(TabFileItem s){
        if (s== null ) return null;
        return new TabFileItemCoverFetcher(s);
    }

    private static PlayListCoverFetcher wrapPlayList(PlayList s){
        if (s== null ) return null;
        return new PlayListCoverFetcher(s);
    }
}
