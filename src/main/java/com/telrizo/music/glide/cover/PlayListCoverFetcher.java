/*
 * Picks a cover for a playlist from its ordered songs, read from the favourites list when the
 * playlist id is 0 and by playlist name otherwise. The first non-SACD song with non-empty embedded
 * art supplies its path. Failing that, each entry is wrapped in a Song and the first external
 * cover found is returned as external. Unlike the other fetchers, no sidecar .jpg check is made
 * here.
 */
package com.telrizo.music.glide.cover;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.glide.source.SourceType;
import com.telrizo.music.util.CommonUtil;

import java.util.List;

public class PlayListCoverFetcher extends BaseCoverFetcher<PlayList> {

    /**
     * Created in the constructor next to the base SongQuery, which this class does not use.
     */
    private ExtraListSongDbManager extraListQuery;
    public PlayListCoverFetcher(PlayList item) {
        super(item);
        extraListQuery = new ExtraListSongDbManager();
    }

    @Override
    public SourceType fetch() {
        if (item == null || extraListQuery == null){
            return null;
        }
        List<ExtraListSong> songList;
        if (item.getId() == 0L) {
            songList = extraListQuery.queryFavouriteOrdered(1);
        } else {
            songList = extraListQuery.queryByPlayListNameOrdered(item.getPlaylist_name(), 1);
        }
        // Null and empty lists both return null, not an empty SourceType.
        if (songList == null || songList.isEmpty()) {
            return null;
        }
        String coverPath = null;
        for (ExtraListSong item : songList) {
            if (item.getIsSacd()) {
                continue;
            }
            String album = MusicScanner.readCoverArt(item.getSongPath());
            boolean flag = album != null && !album.isEmpty();
            if (flag) {
                coverPath = item.getSongPath();
                break;
            }
        }
        boolean isExternalCover = false;
        if (coverPath == null){
            for (ExtraListSong item : songList) {
                // Only path, file name, song name and a false DLNA flag are copied before the Song
                // is passed to getExternalCover.
                Song song = new Song();
                song.setSong_file_path(item.getSongPath());
                song.setDlna(false);
                song.setSong_file_name(item.getSong_file_name());
                song.setSong_name(item.getSongName());
                coverPath = CommonUtil.getExternalCover(song);
                if (coverPath != null){
                    isExternalCover = true;
                    break;
                }
            }
        }
        return new SourceType(coverPath, isExternalCover);
    }

}
