/*
 * Resolves a cover source for an album by loading its songs and picking the first non-SACD file
 * whose embedded-art read is non-empty and that has no sidecar .jpg, otherwise the first song for
 * which getExternalCover returns a path. The result is a SourceType carrying that path and whether
 * it is external. Missing input gives an empty SourceType, while a null song list gives null.
 */
package com.telrizo.music.glide.cover;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.glide.source.SourceType;
import com.telrizo.music.util.CommonUtil;

import java.util.List;

public class AlbumCoverFetcher extends BaseCoverFetcher<Album>{

    public AlbumCoverFetcher(Album item) {
        super(item);
    }

    @Override
    public SourceType fetch(){
        if (item == null || songDao == null || item.getName() == null){
            return BaseCoverFetcher.empty();
        }
        List<Song> songList;
        // The album's fields pick the query: a cover path is passed alongside the name first, then
        // a sort key, and otherwise the name alone.
        if (item.getCoverPath() != null){
            songList = songDao.getSongsByArtistAndAlbum(item.getCoverPath(),item.getName(),0);
        }else if (item.getSortKey() != null){
            songList = songDao.getSongsForArtistOrAlbum(false, item.getSortKey(), item.getName(), 0);
        }else {
            songList = songDao.getSongsByAlbum(item.getName(),0);
        }
        if (songList == null){
            return null;
        }
        String coverPath = null;
        for (Song item : songList) {
            if (item.getIs_sacd()) {
                continue;
            }
            String album = MusicScanner.readCoverArt(item.getSong_file_path());
            boolean flag = album != null && !album.isEmpty();
            // Songs that already have a sidecar .jpg are passed over in this embedded-art pass.
            if (flag && !hasLocalCover(item)) {
                coverPath = item.getSong_file_path();
                break;
            }
        }
        boolean isExternalCover = false;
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
