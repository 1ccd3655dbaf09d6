/*
 * Streams the full song library to a connected client in chunks that fit the client's maximum
 * message length, and starts whole-library playback on a background task. The song list is loaded
 * once in the configured sort order and reused for every chunk until clearData. Syncing is
 * switched on at position 0 and off when the chunk that ends the list has been written.
 */
package com.telrizo.blinker.provider.infoProvider;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.changeLanguage.LanguageUtils;
import app.util.SortSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSongInfoProvider extends BLinkerInfoProvider {
    SongQuery songDBManger = new SongQuery();
    @Override
    public void clearData() {
        if (songList != null) {
            songList.clear();
            songList = null;
        }
    }

    /**
     * Arguments are ignored; position and maxLength are handed to the task unchanged, and nothing
     * starts while threadRunning is true.
     */
    @Override
    public void play(int position, int maxLength, String... args) {
        if (threadRunning) return;
        Thread thread = new Thread(new AllSongPlayTask(this, position, maxLength));
        thread.start();
    }

    public void playAll() {
        // playAll goes through play with position 0 and maxLength 1.
        play(0, 1);
    }

    /**
     * Cached song list, fixed in the sort order active when it was loaded, so offsets sent by the
     * client stay consistent across chunks.
     */
    private List<Song> songList = null;
    public void sendAllSongByPosition(FLBaseServer server, int position, int maxLength) {
        if (songList == null) {
            int typeSong = SortSettings.getSongSort(FiiOApplication.getAppContext());
            if (LanguageUtils.isJapanese(FiiOApplication.getAppContext()))
                typeSong = 9;
            songList = songDBManger.getSongList(typeSong);
        }
        if (position == 0) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(true);
            try  {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Song song = null;
        BLinkerSong mSong = null;
        JSONArray mArray = new JSONArray();
        JSONObject obj = null;
        int i;
        // Each item is serialized until the JSON text reaches maxLength - 12 bytes; the item that
        // crosses the limit is removed again and waits for the next call.
        for (i = position; i < songList.size(); i++) {
            song = songList.get(i);
            mSong = new BLinkerSong(song.getId(), song.getSong_name(), song.getSong_artist_name());
            try {
                obj = new JSONObject(gson.toJson(mSong));
            } catch (JSONException e) {
                e.printStackTrace();
                BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
                break;
            }
            mArray.put(obj);
            // 12 bytes are taken by the message header
            if (mArray.toString().getBytes().length >= maxLength - 12) {
                mArray.remove(i - position);
                break;
            }
        }
        // The header carries the total message length and the full song count, not the count in
        // this chunk.
        String returnMessage = "a401"
                + BLinkerAnalysisBuilder.toHexStringSubZero(mArray.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(songList.size(), 4)
                + mArray.toString();
        server.write(returnMessage.getBytes());
        // Equal to i == size, so syncing ends only after a chunk that reached the last song.
        if (position + i - position == songList.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }
}
