/*
 * Resolves a song's cover in three tiers: embedded art in its own file when it is not SACD and has
 * no sidecar .jpg, then getExternalCover, then the custom cover URI from PersonSettings. A null
 * song, or a null or empty file path, returns an empty SourceType.
 */
package com.telrizo.music.glide.cover;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.glide.source.SourceType;
import com.telrizo.music.image2.PersonSettings;
import com.telrizo.music.util.CommonUtil;

public class SongCoverFetcher extends BaseCoverFetcher<Song> {

    public SongCoverFetcher(Song item) {
        super(item);
    }

    @Override
    public SourceType fetch(){
        if (item == null || item.getSong_file_path() == null || item.getSong_file_path().isEmpty()){
            return BaseCoverFetcher.empty();
        }
        String coverPath = null;
        if (!item.getIs_sacd()){
            String album = MusicScanner.readCoverArt(item.getSong_file_path());
            boolean flag = album != null && !album.isEmpty();
            if (flag && !hasLocalCover(item)) {
                coverPath = item.getSong_file_path();
            }
        }
        boolean isExternalCover = false;
        if (coverPath == null) {
            coverPath = CommonUtil.getExternalCover(item);
            if (coverPath == null) {
                coverPath = PersonSettings.getInstance().getCustomCoverUri();
            }
            // Set whenever the embedded tier fails, even if the custom URI is also null, so such
            // results are always flagged external.
            isExternalCover = true;
        }
        if (coverPath == null && !isExternalCover) {
            coverPath = item.getSong_file_path();
        }
        return new SourceType(coverPath, isExternalCover);
    }
}
