/*
 * Looks up the track that follows a given song and reports the result to the service through
 * peekNextSongHandle with a status code: 1 for an ordinary song, 2 for a cue song, 3 when there is
 * no next song. The song arrives in message.obj. Its successor id comes from the service's
 * play-order helper for the current player mode. The song is then loaded by that id, using the
 * service's player flag and folder list.
 */
package com.telrizo.music.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.loader.OpenerFactory;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.GaplessPlaybackManager;

class PeekNextSongHandler extends Handler{
    final MediaPlayerService.ChildLooperThread serviceRef;

    PeekNextSongHandler(MediaPlayerService.ChildLooperThread serviceRef2){
        this.serviceRef = serviceRef2;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            // Blocks this handler's thread for 200 ms before the lookup; an interrupt is only
            // logged, and the lookup still runs.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Song customSong = (Song) message.obj;
        if (customSong == null) {
            this.serviceRef.service.peekNextSongHandle(3, (Song) null);
            return;
        }
        Long findNextSong = this.serviceRef.service.mMediaPlayUtil.getNextSongId(this.serviceRef.service.playerMode, customSong.getId());
        // A negative id, such as -1, means there is no successor, so it is reported as status 3,
        // the same as a null song.
        if (findNextSong < 0) {
            this.serviceRef.service.peekNextSongHandle(3, (Song) null);
            return;
        }
        Song nextSong = OpenerFactory.loadSongById(this.serviceRef.service, findNextSong, this.serviceRef.service.playerFlag, this.serviceRef.service.folderMusicUtils.getList());
        Log.i(GaplessPlaybackManager.TAG, "peek nextSong : " + (nextSong != null ? nextSong:"null"));
        if (nextSong != null) {
            if (nextSong.getIs_cue()) {
                Log.d(GaplessPlaybackManager.TAG, "GET CUE SONG SUC");
                this.serviceRef.service.peekNextSongHandle(2, nextSong);
            } else {
                Log.d(GaplessPlaybackManager.TAG, "GET CUSTOM SONG SUC");
                this.serviceRef.service.peekNextSongHandle(1, nextSong);
            }
        } else {
            Log.e(GaplessPlaybackManager.TAG, "GET SONG FAILURE");
            this.serviceRef.service.peekNextSongHandle(3, (Song) null);
        }
    }
}
