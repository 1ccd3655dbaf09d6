/*
 * Maps an emitted value to the Song at the fragment's current position in the playback queue,
 * ignoring the Integer input itself. It returns null when the controller or its queue is missing.
 */
package com.telrizo.music.fragment;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MusicServiceClient;

import app.loader.OpenerFactory;
import io.reactivex.functions.Function;

class CurrentSongMapper implements Function<Integer, Song> {
    final PlayMainPagerFragment fragment;
    final MusicServiceClient playbackController;

    CurrentSongMapper(PlayMainPagerFragment playMainPagerFragment, MusicServiceClient musicServiceClient) {
        this.fragment = playMainPagerFragment;
        this.playbackController = musicServiceClient;
    }

    @Override
    public Song apply(Integer num) {
        if (this.playbackController == null || this.playbackController.getQueue() == null) {
            return null;
        }
        // Only positions from 0 to length-1 pass. With a five-entry queue, a position of 5 or -1
        // yields null.
        if (this.fragment.position < 0 || this.fragment.position >= this.playbackController.getQueue().length) {
            return null;
        }
        // The queue entry is loaded along with the player flag and the folder list.
        return OpenerFactory.loadSongById(this.fragment.mActivity, this.playbackController.getQueue()[this.fragment.position], this.playbackController.getPlayerFlag(), this.playbackController.getFolderMusicList());
    }
}
