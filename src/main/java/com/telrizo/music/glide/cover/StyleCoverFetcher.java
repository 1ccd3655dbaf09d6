/*
 * Resolves a cover for a style by querying songs with the style name and a true first flag. It
 * then takes the first non-SACD file with non-empty embedded art and no sidecar .jpg, or else the
 * first external cover found. A null item or query helper gives an empty SourceType; a null song
 * list gives null.
 */
package com.telrizo.music.glide.cover;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;
import com.telrizo.music.glide.source.SourceType;
import com.telrizo.music.util.CommonUtil;

import java.util.List;

public class StyleCoverFetcher extends BaseCoverFetcher<Style>{

    public StyleCoverFetcher(Style item) {
        super(item);
    }

    @Override
    public SourceType fetch(){
        if (item == null || songDao == null){
            return BaseCoverFetcher.empty();
        }
        List<Song> songList;
        // The album-name argument is null here, unlike the album fetcher's sort-key query, which
        // passes false as the first flag.
        songList = songDao.getSongsForArtistOrAlbum(true, item.getName(), null, 0);

        if (songList == null) {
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
        if (coverPath == null){
            for (Song song : songList) {
                coverPath = CommonUtil.getExternalCover(song);
                if (coverPath != null) {
                    isExternalCover = true;
                    break;
                }
            }
        }
       return new SourceType(coverPath, isExternalCover);
    }
}
