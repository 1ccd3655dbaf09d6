/*
 * Retrieves the device's playlists page by page and converts them into PlayList beans. get blocks
 * on syncObj: it sends a 0405 command with the current offset, waits up to WAIT_TIME for
 * onUpdateList to append a parsed JSON page and record the announced total, and repeats until a
 * page brings nothing or the total is reached. A complete list goes to onFinish; otherwise the
 * data is cleared and retryOrOnError chooses between one retry and onError. getPlayList rebuilds
 * beans from whatever the last fetch left.
 */
package com.telrizo.blinker.query;

import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerPlayList;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.PlayList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlayListQuery extends IQuery {

    /**
     * Raw entries from reply pages, read by both get and getPlayList.
     */
    private List<BLinkerPlayList> playList = new ArrayList<>();

    public PlayListQuery(BLinkerCommandBuilder commandBuilder) {
        super(commandBuilder);
    }

    @Override
    public void get(QueryCallback callback, String path) {

    }

    /**
     * The announced total is zeroed along with the entries, so a retry starts with no stale
     * target.
     */
    @Override
    public void clearData() {
        listCount = 0;
        playList.clear();
    }

    /**
     * Runs once per reply page; it needs syncObj, which get holds except while waiting, so a reply
     * is handled only while get waits.
     */
    @Override
    public void onUpdateList(String value, int count) {
        synchronized (syncObj) {
            if (listCount != count) {
                listCount = count;
            }
            //解析json
            TypeToken<List<BLinkerPlayList>> typeToken = new PlayListTypeToken(this);
            Type type = typeToken.getType();
            List<BLinkerPlayList> playListTemp = gson.fromJson(value, type);
            // Pages are appended in arrival order, matching the offsets requested.
            playList.addAll(playListTemp);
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
        // isSend clears only when the list grows, so a wake-up with no new entries waits again
        // instead of resending.
        while (true) {
            synchronized (syncObj) {
                if (!isSend) {
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0405", currentCount));
                    isSend = true;
                }
                try {
                    long currentTime = System.currentTimeMillis();
                    syncObj.wait(WAIT_TIME);
                    // A full 2000 ms wait means no reply; the loop ends without logging.
                    if (System.currentTimeMillis() - currentTime >= WAIT_TIME) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (isSend) {
                if (playList.size() != currentCount) {
                    isSend = false;
                    currentCount = playList.size();
                }
            }
            // Ends on an empty first reply or once the collected count equals the announced total.
            if (currentCount == 0 || currentCount == listCount) {
                break;
            }
        }

        // Example: if 8 playlists were announced and a timeout stopped the loop at 5, the result
        // is discarded and retried.
        if (!playList.isEmpty() && currentCount == listCount) {
            //组装歌单数据
            List<PlayList> result = new ArrayList<>();
            for (BLinkerPlayList playListTemp : playList) {
                Log.i("PLAY LIST REQUESTER", "get: " + playListTemp);
                PlayList temp = new PlayList();
                // Entries named favorite in any letter case, or with playlist_name_ascii of -1,
                // become id 0 with the app's localized favorite name; the rest keep their device
                // id and name.
                if (playListTemp.getPlaylist_name().equalsIgnoreCase("favorite") || playListTemp.getPlaylist_name_ascii() == -1) {
                    temp.setId(0L);
                    temp.setPlaylist_name(FiiOApplication.getAppContext().getString(R.string.mymusic_favorite));
                } else {
                    temp.setId(playListTemp.getId());
                    temp.setPlaylist_name(playListTemp.getPlaylist_name());
                }
                temp.setPlaylist_name_asscll(playListTemp.getPlaylist_name_ascii());
                temp.setPlayList_is_selected(false);
                result.add(temp);
            }
            callback.onFinish(result);
        } else {
            Log.i("PLAYLIST QUERY", "onError >>>> ");
            clearData();
            // Clearing first makes the retry count from zero.
            retryOrOnError(callback);
        }
    }

    /**
     * Builds the same beans from cached entries without sending any command; returns null when
     * nothing is cached.
     */
    public List<PlayList> getPlayList() {
        if (playList.isEmpty()) {
            return null;
        }
        //组装歌单数据
        List<PlayList> result = new ArrayList<>();
        for (BLinkerPlayList playListTemp : playList) {
            PlayList temp = new PlayList();
            if (playListTemp.getPlaylist_name().equalsIgnoreCase("favorite") || playListTemp.getPlaylist_name_ascii() == -1) {
                temp.setId(0L);
                temp.setPlaylist_name(FiiOApplication.getAppContext().getString(R.string.mymusic_favorite));
            } else {
                temp.setId(playListTemp.getId());
                temp.setPlaylist_name(playListTemp.getPlaylist_name());
            }
            temp.setPlaylist_name_asscll(playListTemp.getPlaylist_name_ascii());
            temp.setPlayList_is_selected(false);
            result.add(temp);
        }
        return result;
    }
}
