/*
 * Builds the app's song, record, playlist-entry, album, artist, style and file-item beans from
 * blinker entities or a DLNA media item, and converts between the app's own song types. Each
 * static method creates a fresh target object from one source and shares no state with the others,
 * so the methods can be called in any order. Fields the source does not carry get fixed
 * placeholders such as empty strings, zero and false, and several methods set the id to -1 instead
 * of copying one. Every method returns null for a null source; the list conversion also returns
 * null for an empty list.
 */
package com.telrizo.music.util;

import android.util.Log;

import com.telrizo.blinker.enity.BLinkerAlbum;
import com.telrizo.blinker.enity.BLinkerArtist;
import com.telrizo.blinker.enity.BLinkerCurListItem;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.enity.BLinkerStyle;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;

import java.util.ArrayList;
import java.util.List;

public class SongFactory {
    /**
     * Log tag, used only by mediaItemToSong when it logs the data source.
     */
    private static final String TAG = "SongFactory";

    /**
     * Only the id, title and artist come from the blinker song. The file path, play list,
     * mimetype, channel, album and style names are empty, every numeric field is 0, and every flag
     * is false, including the cue, SACD, cover and selection flags. song_is_folder is also 0.
     */
    public static Song blinkerSongToSong(BLinkerSong blinkerSong) {
        if (blinkerSong == null) {
            return null;
        }
        Song song = new Song();
        song.setId(blinkerSong.getId());
        song.setSong_name(blinkerSong.getTitle());
        song.setSong_artist_name(blinkerSong.getArtist());
        song.setSong_file_path("");
        song.setIs_cue(false);
        song.setIs_sacd(false);
        song.setSong_track(0);
        song.setSong_file_name_ascii(0);
        song.setSong_name_ascii(0);
        song.setSong_duration_time(0);
        song.setSong_file_size(0L);
        song.setSong_play_list("");
        song.setSong_mimetype("");
        song.setSong_sample_rate(0);
        song.setSong_bit_rate(0);
        song.setSong_encoding_rate(0);
        song.setSong_disc(0);
        song.setSong_channel("");
        song.setSong_play_count(0);
        song.setSong_last_play_time(0);
        song.setSong_album_name("");
        song.setSong_album_name_ascii(0);
        song.setSong_style_name("");
        song.setSong_style_name_ascii(0);
        song.setSong_artist_name_ascii(0);
        song.setSong_is_emable_cover(false);
        song.setCue_startTime(0);
        song.setCue_duration_time(0);
        song.setSacd_startTime(0);
        song.setSong_duration_time(0);
        song.setSacd_songName("");
        song.setSacd_artistName("");
        song.setSacd_startTime(0);
        song.setSacd_durationTime(0);
        song.setSong_is_select(false);
        song.setSong_is_folder(0);
        return song;
    }


    /**
     * Copies the id, title and artist into a record. The path and file name are empty, the cue and
     * SACD flags are false, and the track, history-or-often value, play count and play time are
     * all 0.
     */
    public static RecordSong blinkerSongToRecordSong(BLinkerSong blinkerSong){
        if (blinkerSong == null) {
            return null;
        }
        RecordSong recordSong = new RecordSong();
        recordSong.setId(blinkerSong.getId());
        recordSong.setSongName(blinkerSong.getTitle());
        recordSong.setArtistName(blinkerSong.getArtist());
        recordSong.setSongPath("");
        recordSong.setIsCue(false);
        recordSong.setIsSacd(false);
        recordSong.setTrack(0);
        recordSong.setHistoryOrOften(0);
        recordSong.setPlayCount(0);
        recordSong.setPlayTime(0L);
        recordSong.setSongFileName("");

        return recordSong;
    }


    /**
     * Every entry gets the same love flag and playlist name. The result is null, not an empty
     * list, when songs is null or empty, so callers must check for null. The song id is copied as
     * is, unlike songToExtraListSong, which swaps in -1 when song_is_folder is 0.
     */
    public static List<ExtraListSong> songListToExraListSongs(List<Song> songs,boolean isLove,String play_list) {
        if (songs == null || songs.isEmpty()) {
            return null;
        }
        List<ExtraListSong> extraListSongs = new ArrayList<>();
        ExtraListSong extraListSong;
        for (Song song : songs) {
            extraListSong = new ExtraListSong();
            extraListSong.setSongId(song.getId());
            extraListSong.setSongPath(song.getSong_file_path());
            extraListSong.setSongName(song.getSong_name());
            extraListSong.setArtistName(song.getSong_artist_name());
            extraListSong.setIsCue(song.getIs_cue());
            extraListSong.setTrack(song.getSong_track());
            extraListSong.setIsLove(isLove);
            extraListSong.setPlaylist(play_list);
            extraListSong.setSong_name_ascii(song.getSong_name_ascii());
            extraListSong.setSong_file_name_ascii(song.getSong_file_name_ascii());
            // The add time is read on each pass of the loop, so entries built in one call can
            // carry slightly different timestamps.
            extraListSong.setSong_add_time(System.currentTimeMillis());
            extraListSong.setSong_is_select(false);
            extraListSongs.add(extraListSong);
        }
        return extraListSongs;
    }

    /**
     * Builds one entry for the named playlist and leaves the love flag untouched. Unlike the list
     * version, it also copies the SACD flag and the jp song name value.
     */
    public static ExtraListSong songToExtraListSong(Song song,String playlist){
        if (song == null) {
            return null;
        }
        ExtraListSong extraListSong = new ExtraListSong();
        // A song_is_folder of 0 discards the song's own id, and only a nonzero value keeps it.
        // Example: id 42 with song_is_folder 0 gives a song id of -1; with song_is_folder 1 it
        // gives 42.
        Long song_id = (song.getSong_is_folder() == 0) ? -1:song.getId();
        extraListSong.setSongId(song_id);
        extraListSong.setSongName(song.getSong_name());
        extraListSong.setArtistName(song.getSong_artist_name());
        extraListSong.setSongPath(song.getSong_file_path());
        extraListSong.setIsCue(song.getIs_cue());
        extraListSong.setIsSacd(song.getIs_sacd());
        extraListSong.setTrack(song.getSong_track());
        extraListSong.setSong_name_ascii(song.getSong_name_ascii());
        extraListSong.setSong_file_name_ascii(song.getSong_file_name_ascii());
        extraListSong.setPlaylist(playlist);
        extraListSong.setSong_add_time(System.currentTimeMillis());
        extraListSong.setSong_is_select(false);
        extraListSong.setJp_name_value(song.getJp_song_name_value());
        return extraListSong;
    }

    /**
     * Uses the same field mapping and the same -1 id rule as the two-argument overload. The
     * difference is that it sets the love flag to true and assigns no playlist name.
     */
    public static ExtraListSong songToExtraListSong(Song song){
        if (song == null) {
            return null;
        }
        ExtraListSong extraListSong = new ExtraListSong();
        Long song_id = (song.getSong_is_folder() == 0) ? -1:song.getId();
        extraListSong.setSongId(song_id);
        extraListSong.setSongName(song.getSong_name());
        extraListSong.setArtistName(song.getSong_artist_name());
        extraListSong.setSongPath(song.getSong_file_path());
        extraListSong.setIsCue(song.getIs_cue());
        extraListSong.setIsSacd(song.getIs_sacd());
        extraListSong.setTrack(song.getSong_track());
        extraListSong.setSong_name_ascii(song.getSong_name_ascii());
        extraListSong.setSong_file_name_ascii(song.getSong_file_name_ascii());
        extraListSong.setSong_add_time(System.currentTimeMillis());
        extraListSong.setIsLove(true);
        extraListSong.setSong_is_select(false);
        extraListSong.setJp_name_value(song.getJp_song_name_value());
        return extraListSong;
    }
    /**
     * The entry's stored song id is not used, so the rebuilt Song always has id -1. Only the name,
     * artist, path, cue and SACD flags, track and the two ascii values come from the entry. Every
     * other field gets the same placeholders as blinkerSongToSong.
     */
    public static Song extraListSongToSong(ExtraListSong extraListSong) {
        if (extraListSong == null) return null;
        Song song = new Song();
        song.setId(-1L);
        song.setSong_name(extraListSong.getSongName());
        song.setSong_artist_name(extraListSong.getArtistName());
        song.setSong_file_path(extraListSong.getSongPath());
        song.setIs_cue(extraListSong.getIsCue());
        song.setIs_sacd(extraListSong.getIsSacd());
        song.setSong_track(extraListSong.getTrack());
        song.setSong_file_name_ascii(extraListSong.getSong_file_name_ascii());
        song.setSong_name_ascii(extraListSong.getSong_name_ascii());
        song.setSong_duration_time(0);
        song.setSong_file_size(0L);
        song.setSong_play_list("");
        song.setSong_mimetype("");
        song.setSong_sample_rate(0);
        song.setSong_bit_rate(0);
        song.setSong_encoding_rate(0);
        song.setSong_disc(0);
        song.setSong_channel("");
        song.setSong_play_count(0);
        song.setSong_last_play_time(0);
        song.setSong_album_name("");
        song.setSong_album_name_ascii(0);
        song.setSong_style_name("");
        song.setSong_style_name_ascii(0);
        song.setSong_artist_name_ascii(0);
        song.setSong_is_emable_cover(false);
        song.setCue_startTime(0);
        song.setCue_duration_time(0);
        song.setSacd_startTime(0);
        song.setSong_duration_time(0);
        song.setSacd_songName("");
        song.setSacd_artistName("");
        song.setSacd_startTime(0);
        song.setSacd_durationTime(0);
        song.setSong_is_select(false);
        song.setSong_is_folder(0);
        return song;
    }

    /**
     * The Song id comes from the record's song id, not from its own id. Only the name, path, cue
     * flag and file name are copied, and SACD is forced to false. The artist and all remaining
     * Song fields are not set here, so they keep whatever the Song constructor gives them.
     */
    public static Song recordSongToSong(RecordSong recordSong) {
        if (recordSong == null) return null;
        Song song = new Song();
        song.setId(recordSong.getSongId());
        song.setSong_name(recordSong.getSongName());
        song.setSong_file_path(recordSong.getSongPath());
        song.setIs_cue(recordSong.getIsCue());
        song.setIs_sacd(false);
        song.setSong_file_name(recordSong.getSongFileName());
        return song;
    }


    /**
     * Copies the name and count and resets the list position to 0 and the selection to false. The
     * other two fields are filled from the blinker album's artist and style names.
     */
    public static Album blinkerAlbumToAlbum(BLinkerAlbum blinkerAlbum) {
        if (blinkerAlbum == null) {
            return null;
        }
        Album album = new Album();
        album.setName(blinkerAlbum.getName());
        album.setCount(blinkerAlbum.getCount());
        album.setPosition(0);
        album.setSelected(false);
        album.setCoverPath(blinkerAlbum.getArtistName());
        album.setSortKey(blinkerAlbum.getStyleName());
        return album;
    }


    /**
     * Copies the name and count. The position is reset to 0 and the selection to false.
     */
    public static Artist blinkerArtistToArtist(BLinkerArtist blinkerArtist) {
        if (blinkerArtist == null) {
            return null;
        }
        Artist artist = new Artist();
        artist.setName(blinkerArtist.getName());
        artist.setCount(blinkerArtist.getCount());
        artist.setPosition(0);
        artist.setSelected(false);
        return artist;
    }


    /**
     * Follows the same pattern as the artist conversion: the name and count are copied, the
     * position is 0 and nothing is selected.
     */
    public static Style blinkerStlyeToStlye(BLinkerStyle blinkerStyle) {
        if (blinkerStyle == null) {
            return null;
        }
        Style style = new Style();
        style.setName(blinkerStyle.getName());
        style.setCount(blinkerStyle.getCount());
        style.setPosition(0);
        style.setSelected(false);
        return style;
    }

    /**
     * The item name becomes the song name and the item info becomes the artist name, with id -1.
     * Every other field gets the same zero, empty and false placeholders as blinkerSongToSong.
     */
    public static Song blinkerCurItemToSong(BLinkerCurListItem blinkerCurListItem) {
        if (blinkerCurListItem == null) {
            return null;
        }
        Song song = new Song();
        song.setId(-1L);
        song.setSong_name(blinkerCurListItem.getItemName());
        song.setSong_artist_name(blinkerCurListItem.getItemInfo());
        song.setSong_file_path("");
        song.setIs_cue(false);
        song.setIs_sacd(false);
        song.setSong_track(0);
        song.setSong_file_name_ascii(0);
        song.setSong_name_ascii(0);
        song.setSong_duration_time(0);
        song.setSong_file_size(0L);
        song.setSong_play_list("");
        song.setSong_mimetype("");
        song.setSong_sample_rate(0);
        song.setSong_bit_rate(0);
        song.setSong_encoding_rate(0);
        song.setSong_disc(0);
        song.setSong_channel("");
        song.setSong_play_count(0);
        song.setSong_last_play_time(0);
        song.setSong_album_name("");
        song.setSong_album_name_ascii(0);
        song.setSong_style_name("");
        song.setSong_style_name_ascii(0);
        song.setSong_artist_name_ascii(0);
        song.setSong_is_emable_cover(false);
        song.setCue_startTime(0);
        song.setCue_duration_time(0);
        song.setSacd_startTime(0);
        song.setSong_duration_time(0);
        song.setSacd_songName("");
        song.setSacd_artistName("");
        song.setSacd_startTime(0);
        song.setSacd_durationTime(0);
        song.setSong_is_select(false);
        song.setSong_is_folder(0);
        return song;
    }

    /**
     * Here the item info fills the file path, while blinkerCurItemToSong puts the same value into
     * the artist name. The item is marked unchecked and not a directory or root. It has no cue or
     * SACD flag and its track is 0.
     */
    public static TabFileItem blinkerCurItemToTabFileItem(BLinkerCurListItem blinkerCurListItem) {
        if (blinkerCurListItem == null) {
            return null;
        }
        TabFileItem tabFileItem = new TabFileItem();
        tabFileItem.setFilePath(blinkerCurListItem.getItemInfo());
        tabFileItem.setFileName(blinkerCurListItem.getItemName());
        tabFileItem.setChecked(false);
        tabFileItem.setDir(false);
        tabFileItem.setCue(false);
        tabFileItem.setSacd(false);
        tabFileItem.setRoot(false);
        tabFileItem.setTrack(0);
        return tabFileItem;
    }

    /**
     * Builds a Song from the media item with id -1, the DLNA flag set to true, and the item's
     * album URL kept. The album name, artist, encoding and bit rates, channel, duration, size,
     * sample rate and name are read from the item's accessors. The rest of the fields get
     * placeholders, including the two gain strings "0" and the jp values 0L.
     */
    public static Song mediaItemToSong(com.geniusgithub.mediaplayer.dlna.control.model.f mediaItem) {
        if (mediaItem == null) {
            return null;
        }
        Song song = new Song();
        song.setId(-1L);
        song.setSong_album_name(mediaItem.a());
        // The c() value is written here as the cue artist name and again further down as the song
        // artist name.
        song.setCue_artist_name(mediaItem.c());
        song.setSong_encoding_rate(mediaItem.d());
        // The channel field takes text, so the f() value is converted with String.valueOf.
        song.setSong_channel(String.valueOf(mediaItem.f()));
        song.setSong_duration_time(mediaItem.h());
        // The same g() value fills both the file path and, further down, the file name. It is also
        // the value logged as the data source.
        song.setSong_file_path(mediaItem.g());
        Log.i(TAG, "mediaItemToSong: dataSource = " + mediaItem.g());
        song.setSong_file_size(mediaItem.l());
        song.setSong_sample_rate(mediaItem.k());
        song.setSong_name(mediaItem.n());
        song.setIs_cue(false);
        song.setIs_sacd(false);
        song.setSong_track(0);
        song.setDlnaAlbumUrl(mediaItem.b());
        song.setDlna(true);
        song.setAlbum_gain("0");
        song.setCue_duration_time(0);
        song.setCue_song_name("");
        song.setCue_startTime(0);
        song.setJp_album_name_value(0L);
        song.setJp_artist_name_value(0L);
        song.setJp_song_name_value(0L);
        song.setJp_style_name_value(0L);
        song.setSacd_artistName("");
        song.setSacd_durationTime(0);
        song.setSacd_songName("");
        song.setSacd_startTime(0);
        song.setSong_album_file_name_ascii(0);
        song.setSong_album_name_ascii(0);
        song.setSong_artist_file_name_ascii(0);
        song.setSong_artist_name(mediaItem.c());
        song.setSong_artist_name_ascii(0);
        song.setSong_bit_rate(mediaItem.e());
        song.setSong_disc(0);
        song.setSong_file_name(mediaItem.g());
        song.setSong_file_name_ascii(0);
        song.setSong_is_emable_cover(false);
        song.setSong_is_folder(0);
        song.setSong_last_play_time(0);
        song.setSong_mimetype("");
        song.setSong_name_ascii(0);
        song.setSong_play_count(0);
        song.setSong_play_list("");
        song.setSong_production_year("");
        song.setSong_style_file_name_ascii(0);
        song.setSong_style_name("");
        song.setSong_style_name_ascii(0);
        song.setTrack_gain("0");
        song.setSong_is_select(false);
        return song;
    }
}
