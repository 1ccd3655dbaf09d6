/*
 * Fetches, page by page, the artist list and the songs of one artist from the connected device.
 * Album-style paging is used: command 0402 for artists, and 0412 with the artist name for one
 * artist's songs. Each command carries the number of items already received. The caller's thread
 * then waits on syncObj until onUpdateList or onUpdateSongs appends a page, records the total and
 * calls notifyAll. Failure clears both lists and calls retryOrOnError.
 */
package com.telrizo.blinker.query;

import android.util.Log;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerArtist;
import com.telrizo.blinker.enity.BLinkerSong;

import java.util.ArrayList;
import java.util.List;

public class ArtistQuery extends IQuery {
    private static final String TAG = ArtistQuery.class.getSimpleName();

    private List<BLinkerArtist> artistList = new ArrayList<>();
    private int songsCount = 0;
    private String artistName;
    private List<BLinkerSong> artistSongList = new ArrayList<>();

    public ArtistQuery(BLinkerCommandBuilder commandBuilder) {
        super(commandBuilder);
    }

    @Override
    public void clearData() {
        listCount = 0;
        artistList.clear();
        songsCount = 0;
        artistName = null;
        artistSongList.clear();
    }

    @Override
    public void get(QueryCallback callback) {
        callback.onLoading();
        int size = 0;
        boolean hasSend = false;
        // Example: with a reported total of 40 arriving 15 at a time, sizes go 15, 30, 40. A
        // command is sent after each growth, and the loop ends at 40.
        do {
            synchronized (syncObj) {
                if (!hasSend) {
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0402", size));
                    hasSend = true;
                }
                try {
                    // A 2000 ms wait with no notify is treated as a lost reply and breaks out,
                    // leaving a partial list that fails the check below.
                    long currentTime = System.currentTimeMillis();
                    syncObj.wait(2000L);
                    if (System.currentTimeMillis() - currentTime >= 2000L) {
                        Log.e(TAG, "sync wait over time : 2000");
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (artistList.size() != size) {
                size = artistList.size();
                hasSend = false;
            }
        } while (size != 0 && size != listCount);
        // An empty list or a count short of listCount goes to retryOrOnError after clearData.
        // clearData also drops any cached artist songs.
        if (!artistList.isEmpty() && size == listCount) {
            callback.onFinish(artistList);
        } else {
            clearData();
            retryOrOnError(callback);
        }
    }

    public List<BLinkerArtist> getArtistList() {
        if (artistList.isEmpty()) {
            return null;
        }
        return artistList;
    }

    public List<BLinkerSong> getArtistSongList(String name) {
        // Returns null unless songs are cached for exactly this artist name.
        if (artistSongList.isEmpty() || !name.equals(artistName)) {
            return null;
        }
        return artistSongList;
    }

    @Override
    public void onUpdateSongs(String data, int maxSize) {
        synchronized (syncObj) {
            if (this.songsCount != maxSize) {
                this.songsCount = maxSize;
            }
            List<BLinkerSong> list = gson.fromJson(data, new ArtistSongListToken(this).getType());
            // When the previous fetch filled the list, the first new page clears it, so the same
            // artist can be asked for again without duplicate songs.
            if (artistSongList.size() == songsCount) {
                artistSongList.clear();
            }
            artistSongList.addAll(list);
            syncObj.notifyAll();
        }
    }

    @Override
    public void get(QueryCallback callback, String name) {
        // A new artist name empties the song cache and resets songsCount. With the same name, the
        // old list stays until the first new page replaces it.
        if (!name.equals(artistName)) {
            artistName = name;
            songsCount = 0;
            if (artistSongList != null) {
                artistSongList.clear();
            } else {
                artistSongList = new ArrayList<>();
            }
        }
        callback.onLoading();
        int size = 0;
        boolean hasSend = false;
        do {
            synchronized (syncObj) {
                if (!hasSend) {
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0412", size, name));
                    hasSend = true;
                }
                try {
                    long current = System.currentTimeMillis();
                    syncObj.wait(2000L);
                    if (System.currentTimeMillis() - current >= 2000L) {
                        Log.e(TAG, "sync wait over time : 2000");
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (artistSongList.size() != size) {
                size = artistSongList.size();
                hasSend = false;
            }
        } while (size != 0 && size != songsCount);
        if (!artistSongList.isEmpty() && size == songsCount) {
            callback.onFinish(artistSongList);
        } else {
            clearData();
            retryOrOnError(callback, name);
        }
    }

    @Override
    public void onUpdateList(String data, int maxSize) {
        synchronized (syncObj) {
            if (this.listCount != maxSize) {
                this.listCount = maxSize;
            }
            List<BLinkerArtist> list = gson.fromJson(data, new ArtistListToken(this).getType());
            if (artistList.size() == listCount) {
                artistList.clear();
            }
            artistList.addAll(list);
            syncObj.notifyAll();
        }
    }
}
