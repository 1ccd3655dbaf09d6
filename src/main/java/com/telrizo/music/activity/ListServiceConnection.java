/*
 * Once the music service connects, picks the song that decides what the list activity shows and
 * starts loading that content. For whatToLoad 0 to 2 the song is the one now playing; for 3 and 4
 * it is the "song" extra from the activity's intent. With no song, the callback shows a toast and
 * finishes the activity. Otherwise the cover and background follow the playing song, and the list
 * is loaded as the play queue, an album or an artist.
 */
package com.telrizo.music.activity;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.Log;

import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.controlmoduel.storage.ToastHelper;

// 服务连接监听
class ListServiceConnection implements MusicServiceClient.ServiceConnectionListener {
    final ListActivity activity;

    ListServiceConnection(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(ListActivity.TAG, "onServiceConnected");
        // Without a player manager nothing can be read, so nothing is loaded.
        if (activity.mediaPlayerManager == null) return;
        switch (activity.whatToLoad) {
            case 0:// 加载当前播放列表
            case 1:// 加载当前歌曲专辑
            case 2:// 加载当前歌曲艺术家
                activity.song = activity.mediaPlayerManager.getPlayingSong();
                break;
            case 3:// 加载指定专辑
            case 4:// 加载指定艺术家
                activity.song = activity.getIntent().getParcelableExtra("song");
                break;
        }
        // A whatToLoad outside 0 to 4 keeps whatever song was already set on the activity; if that
        // song is also null, the activity closes here.
        if (activity.song == null) {
            ToastHelper.getInstance().showToast("Param Error!");
            activity.finish();
            return;
        }

        // The cover and background use the playing song even for whatToLoad 3 or 4, where the
        // listed song came from the intent.
        activity.requestBuilder.load(activity.mediaPlayerManager.getPlayingSong()).into(activity.iv_cover);
        activity.notifyBackgroundChange(activity.mediaPlayerManager.getPlayingSong());
        switch (activity.whatToLoad) {
            case 0:// 加载当前播放列表
                activity.loadCotentList(activity.mediaPlayerManager.getQueue());
                break;
            case 1:// 加载当前歌曲专辑
            case 3:// 加载指定专辑
                activity.loadAlbumSongList(activity.song.getSong_album_name());
                break;
            case 2:// 加载当前歌曲艺术家
                // The global SongQuery.useArtistName switch decides whether artist lists are keyed
                // on the song's artist name or on its album artist, so the same song can lead to
                // different lists.
                if (SongQuery.useArtistName) {
                    activity.loadArtistSongList(activity.song.getSong_artist_name());
                } else {
                    activity.loadArtistSongList(activity.song.getSong_album_artist());
                }
                break;
            case 4:// 加载指定艺术家
                if (SongQuery.useArtistName) {
                    activity.loadArtistSongList(activity.song.getSong_artist_name());
                } else {
                    activity.loadArtistSongList(activity.song.getSong_album_artist());
                }
                break;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
