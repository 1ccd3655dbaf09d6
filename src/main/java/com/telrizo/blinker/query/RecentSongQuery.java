/*
 * Retrieves the device's recent songs page by page as BLinkerSong objects. get sends a 0407
 * command with the current offset and blocks on syncObj up to WAIT_TIME while onUpdateList appends
 * each parsed JSON page and records the announced total, looping until a page brings nothing or
 * the total is reached. A complete list goes to onFinish as is; otherwise it is cleared and
 * retryOrOnError runs. getSongList returns the cached list.
 */
package com.telrizo.blinker.query;

import android.util.Log;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerSong;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecentSongQuery extends IQuery {

    private static final String TAG = RecentSongQuery.class.getSimpleName();
    /**
     * Filled by onUpdateList; get and getSongList hand out this same list object.
     */
    private List<BLinkerSong> songList = new ArrayList<>();

    public RecentSongQuery(BLinkerCommandBuilder commandBuilder) {
        super(commandBuilder);
    }

    @Override
    public void get(QueryCallback callback, String path) {

    }

    @Override
    public void clearData() {
        // Taking the lock here keeps a clear from interleaving with a page being appended.
        synchronized (syncObj) {
            listCount = 0;
            songList.clear();
        }
    }

    @Override
    public void onUpdateList(String value, int count) {
        synchronized (syncObj) {
            if (listCount != count) {
                listCount = count;
            }
            //解析json
            TypeToken<List<BLinkerSong>> typeToken = new RecentSongTypeToken(this);
            Type type = typeToken.getType();
            List<BLinkerSong> playListSongTemp = gson.fromJson(value, type);
            songList.addAll(playListSongTemp);
            syncObj.notifyAll();
        }
    }

    @Override
    public void onUpdateSongs(String value, int count) {

    }

    @Override
    public void get(QueryCallback callback) {
        callback.onLoading();

        int currentCount = 0;
        boolean isSend = false;
        for (; ; ) {
            synchronized (syncObj) {
                if (!isSend) {
                    // Requests the page starting at currentCount; resent only after the previous
                    // page has been counted.
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0407", currentCount));
                    isSend = true;
                }
                try {
                    long currentTime = System.currentTimeMillis();
                    syncObj.wait(WAIT_TIME);
                    if (System.currentTimeMillis() - currentTime >= WAIT_TIME) {
                        //超时处理
                        Log.e(TAG, "sync wait over time : " + WAIT_TIME);
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

                // Checked while still holding the lock, so no page can be appended between reading
                // the size and updating currentCount.
                if (songList.size() != currentCount) {
                    isSend = false;
                    currentCount = songList.size();
                }
            }

            // An empty first reply or a count equal to the total ends the loop.
            if (currentCount == 0 || currentCount == listCount) {
                break;
            }
        }

        if (!songList.isEmpty() && currentCount == listCount) {
            // The callback receives the internal list itself, so a later clearData or fetch
            // changes what it holds.
            List<BLinkerSong> result = songList;
            callback.onFinish(result);
        } else {
            clearData();
            retryOrOnError(callback);
        }
    }

    /**
     * Returns null when empty, otherwise the live internal list rather than a copy.
     */
    public List<BLinkerSong> getSongList() {
        if (songList.isEmpty()) {
            return null;
        }
        List<BLinkerSong> result = songList;
        return result;
    }
}
