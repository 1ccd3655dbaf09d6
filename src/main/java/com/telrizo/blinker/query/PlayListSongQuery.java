/*
 * Retrieves the songs of the playlist named at construction, page by page, and converts them into
 * ExtraListSong beans. get sends a 0415 command with listName and the current offset, blocks on
 * syncObj up to WAIT_TIME while onUpdateList appends each parsed JSON page and records the
 * announced total, and loops until a page brings nothing or the total is reached. Full results go
 * to onFinish; partial or empty ones are cleared and passed to retryOrOnError. getSongList serves
 * the cached songs again only for the same list name.
 */
package com.telrizo.blinker.query;

import android.util.Log;

import com.telrizo.blinker.builder.BLinkerCommandBuilder;
import com.telrizo.blinker.enity.BLinkerExtraListSong;
import com.telrizo.music.db.bean.ExtraListSong;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlayListSongQuery extends IQuery {

    private static final String TAG = PlayListSongQuery.class.getSimpleName();
    /**
     * Raw songs gathered from every reply page of the current fetch.
     */
    private List<BLinkerExtraListSong> songList = new ArrayList<>();
    /**
     * Set once at construction; every request and getSongList lookup is tied to it.
     */
    private String listName = null;

    public PlayListSongQuery(BLinkerCommandBuilder commandBuilder, String listName) {
        super(commandBuilder);
        this.listName = listName;
    }

    @Override
    public void get(QueryCallback callback, String path) {

    }

    /**
     * listCount is zeroed too, so a retry does not compare against the old total.
     */
    @Override
    public void clearData() {
        listCount = 0;
        songList.clear();
    }

    /**
     * One call per reply page; needing syncObj, it can only run while get is waiting, then appends
     * and wakes it.
     */
    @Override
    public void onUpdateList(String value, int count) {
        synchronized (syncObj) {
            if (listCount != count) {
                listCount = count;
            }

            //解析json
            TypeToken<List<BLinkerExtraListSong>> typeToken = new PlayListSongTypeToken(this);
            Type type = typeToken.getType();
            List<BLinkerExtraListSong> playListSongTemp = gson.fromJson(value, type);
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
        // Each pass sends once per offset, waits, and moves the offset to the new size when songs
        // arrive.
        for (; ; ) {
            synchronized (syncObj) {
                if (!isSend) {
                    // Here the list name precedes the offset among the command arguments.
                    commandBuilder.sendCommand(commandBuilder.buildSendCommand("0415", listName, currentCount));
                    isSend = true;
                }
                try {
                    long currentTime = System.currentTimeMillis();
                    syncObj.wait(WAIT_TIME);
                    // A wait lasting the full 2000 ms is taken as no reply, logged, and ends the
                    // loop.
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

            // isSend is always true at this point; only growth of songList clears it, so a notify
            // with no new songs waits again without resending.
            if (isSend) {
                if (songList.size() != currentCount) {
                    isSend = false;
                    currentCount = songList.size();
                }
            }

            // Example: with 30 songs announced and 25 per reply, offsets 0 and 25 are requested
            // and the loop ends at 30.
            if (currentCount == 0 || currentCount == listCount) {
                break;
            }
        }

        // Anything short of the announced total, including an empty first reply, is cleared and
        // retried once before onError.
        if (!songList.isEmpty() && currentCount == listCount) {
            //开始组装数据
            List<ExtraListSong> result = new ArrayList<>();
            for (BLinkerExtraListSong item : songList) {
                result.add(trans(item));
            }
            callback.onFinish(result);
        } else {
            clearData();
            retryOrOnError(callback);
        }
    }

    /**
     * Copies id, song id, song name, artist, path, cue, SACD and track; file name, ascii sort
     * values, love flag, playlist, add time and selection get blank or zero defaults.
     */
    private ExtraListSong trans(BLinkerExtraListSong item) {
        ExtraListSong song = new ExtraListSong();
        song.setId(item.getId());
        song.setSongId(item.getSongId());
        song.setSongName(item.getSongName());
        song.setArtistName(item.getArtistName());
        song.setSongPath(item.getSongPath());
        song.setSong_file_name("");
        song.setSong_file_name_ascii(0);
        song.setIsLove(false);
        song.setPlaylist("");
        song.setSong_add_time(0L);
        song.setIsCue(item.getCue());
        song.setIsSacd(item.getSacd());
        song.setTrack(item.getTrack());
        song.setSong_name_ascii(0);
        song.setSong_is_select(false);
        return song;
    }

    /**
     * Rebuilds beans only when the name matches the construction-time list and songs are cached,
     * otherwise null; the argument must not be null since equals is called on it.
     */
    public List<ExtraListSong> getSongList(String listName) {
        if (listName.equals(this.listName) && !songList.isEmpty()) {
            //组装数据
            List<ExtraListSong> result = new ArrayList<>();
            for (BLinkerExtraListSong item : songList) {
                result.add(trans(item));
            }
            return result;
        } else {
            return null;
        }
    }
}
