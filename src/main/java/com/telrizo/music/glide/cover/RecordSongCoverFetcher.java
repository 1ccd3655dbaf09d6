/*
 * Follows the same flow as the extra-list fetcher, but for a recorded song entry. Its fields are
 * copied into a new Song, and embedded art is used when the file is not SACD, reads as non-empty
 * and has no sidecar .jpg. Otherwise getExternalCover is consulted. Null input yields an empty
 * SourceType rather than null.
 */
package com.telrizo.music.glide.cover;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.glide.source.SourceType;
import com.telrizo.music.util.CommonUtil;

public class RecordSongCoverFetcher extends BaseCoverFetcher<RecordSong>{


    public RecordSongCoverFetcher(RecordSong item) {
        super(item);
    }

    @Override
    public SourceType fetch() {
        if (item == null){
            return BaseCoverFetcher.empty();
        }
        Song song = new Song();
        song.setSong_name(item.getSongName());
        song.setSong_file_path(item.getSongPath());
        song.setIs_cue(item.getIsCue());
        song.setIs_sacd(item.getIsSacd());
        song.setSong_track(item.getTrack());
        song.setSong_file_name(item.getSongFileName());
        String coverPath = null;
        // SACD files skip the embedded-art read entirely and go straight to the external lookup.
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
            isExternalCover = coverPath != null;
        }

        return new SourceType(coverPath, isExternalCover);
    }
}
