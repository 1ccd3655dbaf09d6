/*
 * Finds the cover for a single extra-list entry by copying its name, path, CUE and SACD flags,
 * track and file name into a new Song, since hasLocalCover and getExternalCover take a Song.
 * Embedded art in the file wins unless the file is SACD or has a sidecar .jpg; otherwise
 * getExternalCover is tried.
 */
package com.telrizo.music.glide.cover;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.glide.source.SourceType;
import com.telrizo.music.util.CommonUtil;

public class ExtraListSongCoverFetcher extends BaseCoverFetcher<ExtraListSong>{

    public ExtraListSongCoverFetcher(ExtraListSong item) {
        super(item);
    }

    @Override
    public SourceType fetch() {
        if (item == null){
            return null;
        }
        Song song = new Song();
        song.setSong_name(item.getSongName());
        song.setSong_file_path(item.getSongPath());
        song.setIs_cue(item.getIsCue());
        song.setIs_sacd(item.getIsSacd());
        song.setSong_track(item.getTrack());
        song.setSong_file_name(item.getSong_file_name());
        String coverPath = null;
        if (!song.getIs_sacd()){
            String cover = MusicScanner.readCoverArt(song.getSong_file_path());
            boolean flag = cover != null && !cover.isEmpty();
            if (flag && !hasLocalCover(song)) {
                coverPath = song.getSong_file_path();
            }
        }
        boolean isExternalCover = false;
        if (coverPath == null) {
            coverPath = CommonUtil.getExternalCover(song);
            // The external flag is set only when a path was actually found, so a null path with a
            // false flag means no cover.
            isExternalCover = coverPath != null;
        }
        return new SourceType(coverPath, isExternalCover);
    }
}
