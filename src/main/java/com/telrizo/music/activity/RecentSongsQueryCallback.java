/*
 * Receives the linker's recent-song reply for a RecentSongsRequestRunnable and reports to that
 * runnable's navigation activity handler. On finish it sends message 10 carrying the converted
 * record songs; on error it sends message 9.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.util.SongFactory;

import java.util.ArrayList;
import java.util.List;

class RecentSongsQueryCallback implements IQuery.QueryCallback {
    final RecentSongsRequestRunnable holder;

    RecentSongsQueryCallback(RecentSongsRequestRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onFinish(List data) {
        List recordSongs = new ArrayList<>();
        // Only BLinkerSong entries are converted through SongFactory and other objects are
        // dropped, so a reply with no BLinkerSong still sends message 10 with an empty list.
        for (Object o : data) {
            if (o instanceof BLinkerSong) {
                recordSongs.add(SongFactory.blinkerSongToRecordSong((BLinkerSong) o));
            }
        }
        Message msg = new Message();
        msg.what = 10;
        msg.obj = recordSongs;
        holder.activity.mHandler.sendMessage(msg);
    }

    @Override
    public void onError() {
        Message msg = new Message();
        msg.what = 9;
        holder.activity.mHandler.sendMessage(msg);
    }
}
