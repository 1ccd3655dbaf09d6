/*
 * Retrieves two kinds of paged data: the list of styles, and the songs of one named style.
 * get(callback) sends 0404 with an offset and collects BLinkerStyle pages appended by
 * onUpdateList; get(callback, path) sends 0414 with an offset and the style name and collects
 * BLinkerSong pages appended by onUpdateSongs. Both block on syncObj up to WAIT_TIME per page and
 * stop when a page brings nothing or the announced total is reached, then call onFinish or clear
 * and go to retryOrOnError. listCount holds the style total and songsCount the song total.
 */
package com.telrizo.blinker.query;

import android.util.Log;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.enity.BLinkerStyle;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StyleQuery extends IQuery {

    private static final String TAG = StyleQuery.class.getSimpleName();
    /**
     * Styles from the latest fetch; onUpdateList clears it when a page arrives while it already
     * holds a full set.
     */
    private List<BLinkerStyle> styleList = new ArrayList<>();
    /**
     * Style whose songs are held in styleSongList; set by get(callback, path) and nulled by
     * clearData.
     */
    private String styleName;
    private List<BLinkerSong> styleSongList = new ArrayList<>();

    /**
     * Total songs announced for styleName, the song counterpart of listCount.
     */
    private int songsCount;

    public StyleQuery(BLinkerCommandBuilder mCommandBuilder) {
        super(mCommandBuilder);
    }

    /**
     * Clears the styles and the song state together, so a failure in either fetch discards the
     * other's cached data too.
     */
    @Override
    public void clearData() {
        listCount = 0;
        styleList.clear();

        songsCount = 0;
        styleName = null;
        styleSongList.clear();
    }

    @Override
    public void get(QueryCallback callback) {
        callback.onLoading();

        int currentCount = 0;
        boolean isSend = false;
        while (true) {
            synchronized (syncObj) {
                if (!isSend) {
                    // Asks for styles from offset currentCount; resent only after the last page
                    // was counted.
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0404", currentCount));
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
            }

            // Growth means a page arrived: move the offset and allow the next request.
            if (styleList.size() != currentCount) {
                isSend = false;
                currentCount = styleList.size();
            }

            if (currentCount == 0 || currentCount == listCount) {
                break;
            }
        }

        if (!styleList.isEmpty() && currentCount == listCount) {
            // The internal list itself is passed on, not a copy.
            List<BLinkerStyle> result = styleList;
            callback.onFinish(result);
        } else {
            clearData();
            retryOrOnError(callback);
        }
    }

    /**
     * Returns null when no styles are cached, else the live internal list.
     */
    public List<BLinkerStyle> getStyleList() {
        if (styleList.isEmpty()) {
            return null;
        }
        List<BLinkerStyle> result = styleList;
        return result;
    }

    @Override
    public void onUpdateList(String value, int count) {
        synchronized (syncObj) {
            if (listCount != count) {
                listCount = count;
            }
            //解析json
            TypeToken<List<BLinkerStyle>> typeToken = new StyleTypeToken(this);
            Type type = typeToken.getType();
            List<BLinkerStyle> styleSongTemp = gson.fromJson(value, type);
            // A list already holding the full announced total belongs to an earlier fetch and is
            // dropped first. Example: with 12 of 12 styles cached, a new first reply announcing 12
            // clears the old 12 before its page is added.
            if (styleList.size() == listCount) {
                styleList.clear();
            }
            styleList.addAll(styleSongTemp);
            syncObj.notifyAll();
        }
    }

    @Override
    public void onUpdateSongs(String value, int count) {
        synchronized (syncObj) {
            if (songsCount != count) {
                songsCount = count;
            }

            //解析json
            TypeToken<List<BLinkerSong>> typeToken = new StyleSongTypeToken(this);
            Type type = typeToken.getType();
            List<BLinkerSong> styleSongTemp = gson.fromJson(value, type);
            // Same rule for songs: a complete earlier set is dropped before the first new page is
            // appended.
            if (styleSongList.size() == songsCount) {
                styleSongList.clear();
            }
            styleSongList.addAll(styleSongTemp);
            syncObj.notifyAll();
        }
    }

    @Override
    public void get(QueryCallback callback, String path) {
        // Only a different style name resets songsCount and the song list; asking again for the
        // same style relies on the clear in onUpdateSongs to drop the earlier complete set.
        if (!path.equals(styleName)) {
            styleName = path;
            songsCount = 0;
            if (styleSongList != null) {
                styleSongList.clear();
            } else {
                styleSongList = new ArrayList<>();
            }
        }

        callback.onLoading();
        int currentCount = 0;
        boolean isSend = false;
        while (true) {
            synchronized (syncObj) {
                if (!isSend) {
                    // Here the offset precedes the style name among the command arguments.
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0414", currentCount, styleName));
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
            }

            // Song progress is measured against songsCount, not listCount.
            if (styleSongList.size() != currentCount) {
                isSend = false;
                currentCount = styleSongList.size();
            }

            if (currentCount == 0 || currentCount == songsCount) {
                break;
            }
        }

        if (!styleSongList.isEmpty() && currentCount == songsCount) {
            //数据完整
            callback.onFinish(styleSongList);
        } else {
            clearData();
            // clearData has just set styleName to null, so the retried call sees a new name and
            // resets the song state again.
            retryOrOnError(callback, path);
        }
    }

    public List<BLinkerSong> getStyleSongList(String styleName) {
        if (styleSongList.isEmpty() || !styleName.equals(this.styleName)) {
            return null;
        }
        return styleSongList;
    }
}
