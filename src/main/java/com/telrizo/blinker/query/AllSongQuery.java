/*
 * Fetches the full song list from the connected device page by page with command 0401. get sends
 * the number of songs received so far, then waits on syncObj for onUpdateList to append the next
 * page and record the total. A timeout, an interrupt or an incomplete list clears the data and
 * calls retryOrOnError. This query has no per-name lookup.
 */
package com.telrizo.blinker.query;

import android.util.Log;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerSong;

import java.util.ArrayList;
import java.util.List;

public class AllSongQuery extends IQuery {
    private static final String TAG = AllSongQuery.class.getSimpleName();

    private List<BLinkerSong> songList = new ArrayList<>();

    public AllSongQuery(BLinkerCommandBuilder commandBuilder) {
        super(commandBuilder);
    }

    @Override
    public void clearData() {
        listCount = 0;
        songList.clear();
    }

    @Override
    public void get(QueryCallback callback) {
        callback.onLoading();
        int size = 0;
        boolean hasSend = false;
        // Another command is sent only after the list grows. The loop stops on a 2 s timeout, an
        // interrupt, no songs after a wait, or when the count reaches listCount.
        do {
            synchronized (syncObj) {
                if (!hasSend) {
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0401", size));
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
            if (songList.size() != size) {
                size = songList.size();
                hasSend = false;
            }
        } while (size != 0 && size != listCount);
        // Only a non-empty list that matches the reported total is delivered; anything else is
        // cleared first.
        if (!songList.isEmpty() && size == listCount) {
            callback.onFinish(songList);
        } else {
            clearData();
            retryOrOnError(callback);
        }
    }

    public List<BLinkerSong> getSongList() {
        if (songList.isEmpty()) {
            return null;
        }
        return songList;
    }

    @Override
    public void onUpdateList(String data, int maxSize) {
        synchronized (syncObj) {
            if (this.listCount != maxSize) {
                this.listCount = maxSize;
            }
            List<BLinkerSong> list = gson.fromJson(data, new AllSongListToken(this).getType());
            // A list that already holds the full total is cleared, so a repeated get starts from
            // empty instead of appending duplicates.
            if (songList.size() == listCount) {
                songList.clear();
            }
            songList.addAll(list);
            syncObj.notifyAll();
        }
    }

    /**
     * No per-name query exists for all songs; this does nothing and never calls back.
     */
    @Override
    public void get(QueryCallback callback, String name) {
    }

    @Override
    public void onUpdateSongs(String data, int maxSize) {
    }

}
