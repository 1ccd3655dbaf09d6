/*
 * Receives the result of the playlist song query started by PlayListQueryRunnable. On success it
 * replaces the contents of the activity's extraListSongs with the returned songs, creating the
 * list if needed. Both outcomes save the playlist name under mymusic_playlistname in sp_myMusic
 * and post that name to the handler: message 39 on finish, 38 on error.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.blinker.query.IQuery;

import java.util.ArrayList;
import java.util.List;

class PlayListQueryCallback implements IQuery.QueryCallback {
    final PlayListQueryRunnable queryRunnable;

    PlayListQueryCallback(PlayListQueryRunnable playListQueryRunnable) {
        this.queryRunnable = playListQueryRunnable;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onFinish(List songs) {
        // 将songs添加到extraListSongs
        if (this.queryRunnable.activity.extraListSongs == null) {
            this.queryRunnable.activity.extraListSongs = new ArrayList<>();
        } else {
            // Clearing keeps the same list instance instead of replacing it.
            this.queryRunnable.activity.extraListSongs.clear();
        }
        this.queryRunnable.activity.extraListSongs.addAll(songs);

        // 发送查询成功消息
        this.queryRunnable.activity.sp_myMusic.edit().putString("mymusic_playlistname", this.queryRunnable.playList.getPlaylist_name()).commit();
        Message msg = new Message();
        msg.what = 39;
        msg.obj = this.queryRunnable.playList.getPlaylist_name();
        this.queryRunnable.activity.mHandler.sendMessage(msg);
    }

    @Override
    public void onError() {

        // 发送查询失败消息
        this.queryRunnable.activity.sp_myMusic.edit().putString("mymusic_playlistname", this.queryRunnable.playList.getPlaylist_name()).commit();
        Message msg = new Message();
        // On error, extraListSongs keeps its previous contents.
        msg.what = 38;
        msg.obj = this.queryRunnable.playList.getPlaylist_name();
        this.queryRunnable.activity.mHandler.sendMessage(msg);
    }
}
