/*
 * Serves the album list, and the songs of one album, to a connected client in size-limited chunks,
 * and starts album playback on background tasks. Each send method loads its list on first use and
 * keeps it cached between calls. It then turns items into JSON until the next item would push the
 * body past maxLength minus the 12-byte header. Each call writes one message made of a
 * four-character code, a total length, the full list size and the JSON chunk. Syncing is switched
 * on at position 0 and off once the last item has been sent; clearData drops the caches so the
 * next call reloads.
 */
package com.telrizo.blinker.provider.infoProvider;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerAlbum;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.changeLanguage.LanguageUtils;
import app.util.SortSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumInfoProvider extends BLinkerInfoProvider {
    private static final String TAG = "AlbumInfoProvider";
    SongQuery songDBManger = new SongQuery();
    /**
     * Album list loaded by the first sendAlbumByPosition and kept until clearData, so every later
     * chunk indexes the same order.
     */
    List<Album> albumList;
    List<Song> songList;
    /**
     * Name of the album whose songs are cached in songList; a different name triggers a reload.
     */
    String curName;

    @Override
    public void clearData() {
        if (albumList != null) {
            albumList.clear();
            albumList = null;
        }
        if (songList != null) {
            songList = null;
        }
        // With curName null, the next sendSongByPosition always reloads, because equals against
        // null is false.
        curName = null;
    }

    @Override
    public void play(int position, int maxLength, String... args) {
        // A task starts only when exactly one argument is given and threadRunning is false; any
        // other call is ignored.
        if (args != null) {
            if (args.length == 1) {
                if (threadRunning) return;
                Thread thread = new Thread(new AlbumPlayTask(this, args, position, maxLength));
                thread.start();
            }
        }
    }

    public void playAll(String albumName) {
        if (threadRunning) return;
        Thread thread = new Thread(new AlbumPlayAllTask(this, albumName));
        thread.start();
    }

    public void sendAlbumByPosition(FLBaseServer server, int position, int maxLength) {
        if (albumList == null) {
            int typeAlbum = SortSettings.getAlbumSort(FiiOApplication.getAppContext());
            if (LanguageUtils.isJapanese(FiiOApplication.getAppContext()))
                typeAlbum = 9;
            albumList = songDBManger.getAlbums(typeAlbum);
        }
        // On the first chunk the syncing flag is raised and the thread pauses 100 ms before
        // building items; an interrupt is only printed and the send goes on.
        if (position == 0) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(true);
            try  {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Album album = null;
        BLinkerAlbum mAlbum = null;
        JSONArray mArray = new JSONArray();
        JSONObject obj = null;
        int i;
        // The loop starts at the requested offset, so item i lands at index i - position in
        // mArray.
        for (i = position; i < albumList.size(); i++) {
            album = albumList.get(i);
            mAlbum = new BLinkerAlbum(album);
            try {
                obj = new JSONObject(gson.toJson(mAlbum));
            } catch (JSONException e) {
                e.printStackTrace();
                BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
                break;
            }
            mArray.put(obj);
            // 12 bytes are taken by the message header
            if (mArray.toString().getBytes().length >= maxLength - 12) {
                // Example: position 20, and item 23 pushes the body over the limit; it sits at
                // index 3 and is removed, i stays 23, so the chunk holds items 20 to 22 and
                // syncing stays on.
                mArray.remove(i - position);
                break;
            }
        }
        // The length field is the body length plus 12 for the header, and the second field is the
        // size of the whole list; for example, an 88-character body out of 150 albums gives fields
        // for 100 and 150.
        String returnMessage = "a403"
                + BLinkerAnalysisBuilder.toHexStringSubZero(mArray.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(albumList.size(), 4)
                + mArray.toString();
        server.write(returnMessage.getBytes());
        // This reduces to i == size, which holds only when the loop ran to the end without an
        // overflow break or a JSON failure break.
        if (position + i - position == albumList.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }

    public void sendSongByPosition(FLBaseServer server, String albumName, int position, int maxLength) {
        // albumName must not be null; songs are fetched again, with sort argument 8, only when the
        // name differs from the cached one.
        if (!albumName.equals(curName)){
            curName = albumName;
            songList = songDBManger.getSongsByAlbumSorted(curName, 8);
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
            if (mArray.toString().getBytes().length >= maxLength - 12) {
                mArray.remove(i - position);
                break;
            }
        }
        // Uses the same framing as the album list under its own code, with the album's total song
        // count as the second field.
        String returnMessage = "a413"
                + BLinkerAnalysisBuilder.toHexStringSubZero(mArray.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(songList.size(), 4)
                + mArray.toString();
        server.write(returnMessage.getBytes());
        if (position + i - position == songList.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }
}
