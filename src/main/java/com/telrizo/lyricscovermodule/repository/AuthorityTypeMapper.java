/*
 * Maps a song to an AuthorityType, a pair of model and type chosen by device family and file path.
 * M15 devices get model 0 and type -1. M11-series devices sort the song by which external_sd
 * substring its path contains. All other devices get model 2 and a type computed by
 * StorageAuthorityChecker from the file and context.
 */
package com.telrizo.lyricscovermodule.repository;

import android.content.Context;

import com.telrizo.lyricscovermodule.bean.AuthorityType;
import com.telrizo.music.db.bean.Song;
import com.telrizo.product.DeviceManager;
import app.util.StorageAuthorityChecker;

import io.reactivex.functions.Function;

import java.io.File;

class AuthorityTypeMapper implements Function<Song, AuthorityType> {
    final LyricCoverRepostity repository;
    final Song song;
    final Context context;

    AuthorityTypeMapper(LyricCoverRepostity repository, Song song, Context context) {
        this.repository = repository;
        this.song = song;
        this.context = context;
    }

    @Override
    public AuthorityType apply(Song song) throws Exception {
        AuthorityType authorityType = new AuthorityType();
        if (DeviceManager.getInstance().isM15()) {
            authorityType.setModel(0);
            authorityType.setType(-1);
        } else if (DeviceManager.getInstance().isM11Series()){
            // A null path throws here, which ends the stream with onError.
            String song_file_path = song.getSong_file_path();
            // The order matters because "external_sd2" and "external_sd1" also contain
            // "external_sd". For example, /mnt/external_sd1/a.flac matches the second test and
            // gets model 3, type 4; checking the plain substring first would give it type 6.
            if (song_file_path.contains("external_sd2")) {
                authorityType.setModel(3);
                authorityType.setType(5);
            } else if (song_file_path.contains("external_sd1")) {
                authorityType.setModel(3);
                authorityType.setType(4);
            } else if (song_file_path.contains("external_sd")) {
                authorityType.setModel(3);
                authorityType.setType(6);
            }else{
                authorityType.setModel(0);
                authorityType.setType(-1);
            }
        } else{
            authorityType.setModel(2);
            // This branch reads the path from the song given to the constructor. The M11 branch
            // uses the song passed to apply.
            int type = StorageAuthorityChecker.getAuthorityType(new File(this.song.getSong_file_path()), context);
            authorityType.setType(type);
        }
        return authorityType;
    }
}
