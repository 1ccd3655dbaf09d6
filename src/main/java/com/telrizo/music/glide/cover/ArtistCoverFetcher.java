/*
 * Resolves an artist's cover from the songs listed under the artist name. The first non-SACD song
 * with non-empty embedded art and no sidecar .jpg supplies its own file path. Failing that, the
 * first song for which getExternalCover returns a path is used and marked external.
 */
package com.telrizo.music.glide.cover;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.glide.source.SourceType;
import com.telrizo.music.util.CommonUtil;

import java.util.List;

public class ArtistCoverFetcher extends BaseCoverFetcher<Artist>{

    public ArtistCoverFetcher(Artist item) {
        super(item);
    }

    @Override
    public SourceType fetch() {
        if (item == null || songDao == null || item.getName() == null){
            return BaseCoverFetcher.empty();
        }
        List<Song> songList = songDao.getSongsByArtist(item.getName(),0);
        // A null list returns null rather than an empty SourceType, so callers see both outcomes.
        if (songList == null){
            return null;
        }
        String coverPath = null;
        for (Song song : songList) {
            if (song.getIs_sacd()) {
                continue;
            }
            String album = MusicScanner.readCoverArt(song.getSong_file_path());
            boolean flag = album != null && !album.isEmpty();
            if (flag && !hasLocalCover(song)) {
                coverPath = song.getSong_file_path();
                break;
            }
        }
        boolean isExternalCover = false;
        // Reached when every song was SACD, lacked embedded art or had a sidecar .jpg; coverPath
        // stays null if no external cover exists either.
        if (coverPath == null){
            for (Song item : songList) {
                coverPath = CommonUtil.getExternalCover(item);
                if (coverPath != null){
                    isExternalCover = true;
                    break;
                }
            }
        }
        return new SourceType(coverPath, isExternalCover);
    }
}
