/*
 * Serves the artist list, and the songs of one artist, to a connected client in chunks that fit a
 * given maximum message length, and starts artist playback on background tasks. Both lists are
 * cached between calls: the artist list until clearData, and the song list until a different
 * artist name arrives. Each chunk is framed with a four-character code, a total length and the
 * full list size. Syncing is switched on at position 0 and off when the final item goes out.
 */
package com.telrizo.blinker.provider.infoProvider;

import com.telrizo.blinker.builder.BLinkerAnalysisBuilder;
import com.telrizo.blinker.enity.BLinkerArtist;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.changeLanguage.LanguageUtils;
import app.util.SortSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistInfoProvider extends BLinkerInfoProvider {
    private static final String TAG = "ArtistInfoProvider";
    SongQuery songDBManger = new SongQuery();
    /**
     * Artist list loaded by the first sendArtistByPosition in the configured sort and reused for
     * every later offset.
     */
    List<Artist> artistList;
    List<Song> songList;
    /**
     * Artist whose songs are held in songList; any other name causes a reload.
     */
    String curName;

    @Override
    public void clearData() {
        if (artistList != null) {
            artistList.clear();
            artistList = null;
        }
        if (songList != null) {
            songList = null;
        }
        // Resetting curName ensures the next song request reloads, since equals against null is
        // false.
        curName = null;
    }

    @Override
    public void play(int position, int maxLength, String... args) {
        if (args != null) {
            // Only a single argument starts a task, and only while threadRunning is false.
            if (args.length == 1) {
                if (threadRunning) return;
                Thread thread = new Thread(new ArtistPlayTask(this, args, position, maxLength));
                thread.start();
            }
        }
    }

    public void playAll(String artistName) {
        if (threadRunning) return;
        Thread thread = new Thread(new ArtistPlayTask2(this, artistName));
        thread.start();
    }

    public void sendArtistByPosition(FLBaseServer server, int position, int maxLength) {
        if (artistList == null) {
            int typeArtist = SortSettings.getArtistSort(FiiOApplication.getAppContext());
            if (LanguageUtils.isJapanese(FiiOApplication.getAppContext()))
                typeArtist = 9;
            artistList = songDBManger.getArtists(typeArtist);
        }
        // The first chunk raises the syncing flag and waits 100 ms before serializing; an
        // interrupt is printed and ignored.
        if (position == 0) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(true);
            try  {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Artist artist = null;
        BLinkerArtist mArtist = null;
        JSONArray mArray = new JSONArray();
        JSONObject obj = null;
        int i;
        for (i = position; i < artistList.size(); i++) {
            artist = artistList.get(i);
            mArtist = new BLinkerArtist(artist);
            try {
                obj = new JSONObject(gson.toJson(mArtist));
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
        // The length field is the body length plus 12, and the count field is the whole artist
        // list, so the client can tell how many more chunks to request.
        String returnMessage = "a402"
                + BLinkerAnalysisBuilder.toHexStringSubZero(mArray.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(artistList.size(), 4)
                + mArray.toString();
        server.write(returnMessage.getBytes());
        // True only when i reached the list size, meaning no overflow or JSON break happened and
        // the last artist was included.
        if (position + i - position == artistList.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }

    public void sendSongByPosition(FLBaseServer server, String artistName, int position, int maxLength) {
        // artistName must not be null; songs come from getSongsByArtist with no sort argument and
        // are reused for later offsets of the same artist.
        if (!artistName.equals(curName)){
            curName = artistName;
            songList = songDBManger.getSongsByArtist(curName);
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
        // Same layout as the artist list, with the artist's total song count as the second field.
        String returnMessage = "a412"
                + BLinkerAnalysisBuilder.toHexStringSubZero(mArray.toString().length() + 12, 4)
                + BLinkerAnalysisBuilder.toHexStringSubZero(songList.size(), 4)
                + mArray.toString();
        server.write(returnMessage.getBytes());
        if (position + i - position == songList.size()) {
            BLinkerControlImpl.getInstant().getbLinkerProvider().setListSyncing(false);
        }
    }
}
