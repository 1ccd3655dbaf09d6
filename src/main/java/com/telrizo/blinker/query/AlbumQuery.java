/*
 * Fetches, page by page, the album list and the songs of one album from the connected device. Each
 * get sends a command, 0403 for albums or 0413 with the album name for songs, with the number of
 * items already received. It then waits on syncObj until onUpdateList or onUpdateSongs, running on
 * another thread, appends a page and records the total. This repeats until the received count
 * equals the total. A timeout, an interrupt or an incomplete result clears all data and hands off
 * to retryOrOnError.
 */
package com.telrizo.blinker.query;

import android.util.Log;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerAlbum;
import com.telrizo.blinker.enity.BLinkerSong;

import java.util.ArrayList;
import java.util.List;

public class AlbumQuery extends IQuery {
    private static final String TAG = AlbumQuery.class.getSimpleName();

    private List<BLinkerAlbum> albumList = new ArrayList<>();
    private int songsCount = 0;
    private String albumName;
    private List<BLinkerSong> albumSongList = new ArrayList<>();

    public AlbumQuery(BLinkerCommandBuilder commandBuilder) {
        super(commandBuilder);
    }

    @Override
    public void clearData() {
        albumList.clear();
        listCount = 0;
        albumSongList.clear();
        albumName = null;
        songsCount = 0;
    }

    @Override
    public void get(QueryCallback callback) {
        callback.onLoading();
        int size = 0;
        boolean hasSend = false;
        // Example: if the first reply reports 25 albums and carries 10, size becomes 10 and the
        // next command is sent with 10. Later pages bring it to 25, and the loop ends.
        do {
            synchronized (syncObj) {
                // hasSend stops a second command for the same page: if a wake-up brings no new
                // items, the loop only waits again.
                if (!hasSend) {
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0403", size));
                    hasSend = true;
                }
                try {
                    // wait(2000) does not report a timeout, so the elapsed time is checked. Two
                    // seconds without a notify ends the fetch.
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
            if (albumList.size() != size) {
                size = albumList.size();
                hasSend = false;
            }
        } while (size != 0 && size != listCount);
        // A reported total of 0 leaves the list empty, so it also takes the error path.
        if (!albumList.isEmpty() && size == listCount) {
            callback.onFinish(albumList);
        } else {
            clearData();
            retryOrOnError(callback);
        }
    }

    public List<BLinkerAlbum> getAlbumList() {
        if (albumList.isEmpty()) {
            return null;
        }
        return albumList;
    }

    public List<BLinkerSong> getAlbumSongList(String name) {
        // Cached songs are returned only for the album they were loaded for; otherwise the result
        // is null.
        if (albumSongList.isEmpty() || !name.equals(albumName)) {
            return null;
        }
        return albumSongList;
    }

    @Override
    public void onUpdateSongs(String data, int maxSize) {
        synchronized (syncObj) {
            if (songsCount != maxSize) {
                songsCount = maxSize;
            }
            List<BLinkerSong> list = gson.fromJson(data, new AlbumSongListToken(this).getType());
            // If the list already holds the full total, a new page means a new fetch, so the old
            // songs are dropped before appending.
            if (albumSongList.size() == songsCount) {
                albumSongList.clear();
            }
            albumSongList.addAll(list);
            syncObj.notifyAll();
        }
    }

    @Override
    public void get(QueryCallback callback, String name) {
        // A different album resets the cache. With the same name, old songs stay until the first
        // page arrives, and onUpdateSongs clears them because the list is full.
        if (!name.equals(albumName)) {
            albumName = name;
            songsCount = 0;
            if (albumSongList != null) {
                albumSongList.clear();
            } else {
                albumSongList = new ArrayList<>();
            }
        }
        callback.onLoading();
        int size = 0;
        boolean hasSend = false;
        do {
            synchronized (syncObj) {
                if (!hasSend) {
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0413", size, name));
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
            if (albumSongList.size() != size) {
                size = albumSongList.size();
                hasSend = false;
            }
        } while (size != 0 && size != songsCount);
        if (!albumSongList.isEmpty() && size == songsCount) {
            callback.onFinish(albumSongList);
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
            List<BLinkerAlbum> list = gson.fromJson(data, new AlbumListToken(this).getType());
            // Same rule as onUpdateSongs: a full list is cleared before a new page is added, so
            // asking again gives a fresh list, not duplicates.
            if (albumList.size() == listCount) {
                albumList.clear();
            }
            albumList.addAll(list);
            syncObj.notifyAll();
        }
    }
}
