/*
 * Turns a file path into a bare display name, and turns three kinds of search result (albums,
 * songs, artists) into lists of unchecked Cover items that each hold one image URL. Each overload
 * walks its result's list in order and appends covers as it goes, so the cover order follows the
 * search order.
 */
package com.telrizo.lyricscovermodule.utils;

import com.telrizo.lyricscovermodule.adapters.Cover;
import com.telrizo.lyricscovermodule.bean.album.Album;
import com.telrizo.lyricscovermodule.bean.album.SearchResult;
import com.telrizo.lyricscovermodule.bean.song.Artist;
import com.telrizo.lyricscovermodule.bean.song.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransforUtil {
    /**
     * Takes the text after the last path separator, then cuts at the last dot; for example
     * "/sdcard/Music/song.mp3" gives "song". A path with no separator is used whole, and a name
     * with no dot, or whose only dot is first as in ".nomedia", returns "error".
     */
    public static String getDisplayFileName(String absolutePath) {
        String displayName = absolutePath.substring(absolutePath.lastIndexOf(File.separator) + 1);
        int dotIndex = displayName.lastIndexOf(".");
        String fileName = "error";
        if (dotIndex > 0) {
            fileName = displayName.substring(0, dotIndex);
        }
        return fileName;
    }

    /**
     * Each album adds its blurred picture and, when it has an artist, that artist's picture right
     * after it, so two albums with artists give four covers.
     */
    public static List<Cover> searchToCover(SearchResult searchResult){
        List<Cover> covers=new ArrayList<>();
        for (Album album : searchResult.getResult().getAlbums()){
            Cover cover=new Cover();
            cover.setChecked(false);
            cover.setCoverUrl(album.getBlurPicUrl());
            covers.add(cover);
            if (album.getArtist()!=null){
                Cover cover1=new Cover();
                cover1.setChecked(false);
                cover1.setCoverUrl(album.getArtist().getPicUrl());
                covers.add(cover1);
            }
        }
        return covers;
    }

    /**
     * Needs a non-null result, song list, album and album artist; each song adds the album
     * artist's image, then one image per listed artist.
     */
    public static List<Cover> searchToCover(com.telrizo.lyricscovermodule.bean.song.SearchResult searchResultSong) {
        List<Cover> covers=new ArrayList<>();
        for (Song song : searchResultSong.getResult().getSongs()){
            Cover cover=new Cover();
            cover.setChecked(false);
            cover.setCoverUrl(song.getAlbum().getArtist().getImg1v1Url());
            covers.add(cover);

            if (song.getArtists()!=null){
                for (Artist artist:song.getArtists()){
                    Cover cover1=new Cover();
                    cover1.setChecked(false);
                    cover1.setCoverUrl(artist.getImg1v1Url());
                    covers.add(cover1);
                }
            }
        }
        return covers;
    }

    public static List<Cover> searchToCover(com.telrizo.lyricscovermodule.bean.artist.SearchResult searchResultArtist) {
        List<Cover> covers=new ArrayList<>();
        // A null result, a missing artist list or an empty one all give an empty list rather than
        // null.
        if (searchResultArtist==null||searchResultArtist.getResult()==null){
            return covers;
        }
        if (searchResultArtist.getResult().getArtists()==null||searchResultArtist.getResult().getArtists().size()==0){
            return covers;
        }
        for (com.telrizo.lyricscovermodule.bean.artist.Artist artist : searchResultArtist.getResult().getArtists()){
            Cover cover=new Cover();
            cover.setChecked(false);
            cover.setCoverUrl(artist.getPicUrl());
            covers.add(cover);
        }
        return covers;
    }
}
