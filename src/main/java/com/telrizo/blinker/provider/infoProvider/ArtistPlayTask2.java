/*
 * Builds the song id list for artist playback on a worker thread and posts it to the provider's
 * playHandler. With no artist name it loads the provider's artist list if needed and joins every
 * artist's songs in that list's order. With a name it asks the database for that artist's ids.
 * threadRunning is true while run executes, and a message is sent only when ids is not null.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Message;

import app.util.SortSettings;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Artist;

import java.util.ArrayList;
import java.util.List;

class ArtistPlayTask2 implements Runnable {
    ArtistPlayTask2(ArtistInfoProvider provider, String artistName) {
        this.provider = provider;
        this.artistName = artistName;
    }

    final ArtistInfoProvider provider;
    final String artistName;

    public void run() {
        provider.threadRunning = true;
        Long[] ids;
        // An empty string is treated the same as null, so both start playback from the songs of
        // every artist.
        if (artistName == null || artistName.length() == 0) {//从所有歌开始顺序播放
            if (provider.artistList == null) {
                // The stored artist sort setting is replaced by 9 when the app language is
                // Japanese. The list is cached on the provider, so later calls reuse the order
                // loaded first.
                int sortId = SortSettings.getArtistSort(FiiOApplication.getAppContext());
                if (LanguageUtils.isJapanese(FiiOApplication.getAppContext())) {
                    sortId = 9;
                }
                provider.artistList = provider.songDBManger.getArtists(sortId);
            }
            List<Song> songList = new ArrayList<>();
            for (Artist artist : provider.artistList) {
                List<Song> songs = provider.songDBManger.getSongsByArtist(artist.getName());
                // Artists with a null or empty song list add nothing, so the id array holds only
                // real songs, grouped artist by artist.
                if (songs != null && !songs.isEmpty()) {
                    songList.addAll(songs);
                }
            }
            if (!songList.isEmpty()) {
                ids = new Long[songList.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = songList.get(i).getId();
                }
            } else {
                ids = null;
            }

        } else {//按所指定歌手进行播放
            ids = provider.songDBManger.getSongIdsByArtist(artistName, 99);
        }
        // BLinkerPlayCallback reads arg1 as the index of the first song to play, here the first
        // id, and passes arg2, here 2, to the player service as the play mode.
        if (ids != null) {
            Message msg = provider.playHandler.obtainMessage();
            msg.obj = ids;
            msg.arg1 = 0;
            msg.arg2 = 2;
            provider.playHandler.sendMessage(msg);
        }
        provider.threadRunning = false;
    }
}
