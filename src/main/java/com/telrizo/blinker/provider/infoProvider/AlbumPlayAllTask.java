/*
 * Background job that collects song ids for one album, or for all albums in turn, and posts them
 * as a Long[] to the provider's play handler with arg1 0 and arg2 3. While it works it sets the
 * provider's shared threadRunning flag. The flag is cleared at the end whether or not any ids were
 * found.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Message;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import app.util.SortSettings;
import com.telrizo.music.changeLanguage.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

class AlbumPlayAllTask implements Runnable {
    final String name;
    final AlbumInfoProvider provider;

    AlbumPlayAllTask(AlbumInfoProvider provider,String name) {
        this.provider=provider;
        this.name = name;
    }

    @Override
    public void run() {

        provider.threadRunning = true;

        Long[] ids = null;

        // A non-empty name plays that album alone. A null or empty name plays every album, one
        // after another, in the cached album order.
        if (name != null && name.length() != 0) {
            ids = provider.songDBManger.getSongIdsByAlbum(name, 99);

        } else{
            // The album list is loaded once and then cached on the provider. It uses the saved
            // album sort, except that a Japanese app language forces sort type 9.
            if (provider.albumList == null) {
                int sort_type = SortSettings.getAlbumSort(FiiOApplication.getAppContext());
                if(LanguageUtils.isJapanese(FiiOApplication.getAppContext())){
                    sort_type = 9;
                }
                provider.albumList = provider.songDBManger.getAlbums(sort_type);
            }
            List<Song> songs = new ArrayList<>();
            for (Album album : provider.albumList) {
                List<Song> songsByAlbum = provider.songDBManger.getSongsByAlbumSorted(album.getName(), 8);
                // Albums with no songs are skipped, so each album adds its songs in order and
                // nothing else.
                if (songsByAlbum != null && !songsByAlbum.isEmpty()) {
                    songs.addAll(songsByAlbum);
                }
            }
            // If no album yields a song, ids stays null and no message is posted.
            if (!songs.isEmpty()) {
                ids = new Long[songs.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = songs.get(i).getId();
                }
            }
        }

        if (ids != null) {
            Message message = provider.playHandler.obtainMessage();
            message.obj = ids;
            message.arg1=0;
            message.arg2 = 3;
            provider.playHandler.sendMessage(message);
        }

        provider.threadRunning = false;
    }
}
