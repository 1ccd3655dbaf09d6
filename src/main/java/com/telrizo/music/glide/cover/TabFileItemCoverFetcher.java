/*
 * Resolves the cover for a file-browser entry by first turning it into a Song. SACD entries are
 * opened with SacdManager and looked up by track; CUE entries are read and then narrowed to the
 * track through the matching cue sheet; plain files are read directly; directories get no Song.
 * With a Song in hand, embedded art is preferred when the file is not SACD and has no sidecar
 * .jpg, and getExternalCover is used otherwise. A null item returns null, and no Song returns an
 * empty SourceType.
 */
package com.telrizo.music.glide.cover;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.glide.source.SourceType;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.SacdManager;
import com.telrizo.music.util.cueUtils.CueParser;

import java.io.File;

public class TabFileItemCoverFetcher extends BaseCoverFetcher<TabFileItem> {

    public TabFileItemCoverFetcher(TabFileItem item) {
        super(item);
    }

    @Override
    public SourceType fetch() {
        if (item == null){
            return null;
        }
        MusicScanner musicScanner = new MusicScanner(FiiOApplication.getAppContext());
        Song audioItem = null;
        if (item.isSacd()) {
            SacdManager sacdManager = new SacdManager(FiiOApplication.getAppContext());
            if (sacdManager.open(item.getFilePath())) {
                audioItem = sacdManager.getSongByTrack(item.getTrack());
            }
        } else if (item.isCue()) {
            // The audio file is read first because getSongByTrackAndOriginSong takes it as the
            // base song for the chosen track.
            audioItem = musicScanner.readSong(item.getFilePath(), 0);
            String cuePath = CueParser.findCueFileByAudioFile(new File(item.getFilePath()));
            if (cuePath != null && CommonUtil.checkExist(cuePath)) {
                CueParser cueParser = new CueParser(FiiOApplication.getAppContext());
                if (cueParser.open(new File(cuePath))) {
                    if (audioItem != null) {
                        audioItem = cueParser.getSongByTrackAndOriginSong(item.getTrack(), audioItem);
                    }
                } else {
                    // A cue file that is missing or fails to open discards the read song, so the
                    // entry ends with an empty SourceType.
                    audioItem = null;
                }
            } else {
                audioItem = null;
            }
        } else if (!item.isDir()) {
            audioItem = musicScanner.readSong(item.getFilePath(), 0);
        }
        boolean isExternalCover = false;
        if (audioItem != null){
            String coverPath = null;
            if (!audioItem.getIs_sacd()){
                String localPath = MusicScanner.readCoverArt(audioItem.getSong_file_path());
                // The flag is true when no embedded art was read, hence the negation below.
                boolean flag = localPath == null || localPath.length() == 0;
                if (!flag && !hasLocalCover(audioItem)) {
                    coverPath = audioItem.getSong_file_path();
                }
            }
            if (coverPath == null) {
                coverPath = CommonUtil.getExternalCover(audioItem);
                isExternalCover = coverPath != null;
            }
            return new SourceType(coverPath, isExternalCover);
        }else {
            return BaseCoverFetcher.empty();
        }
    }
}
