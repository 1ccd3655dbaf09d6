/*
 * Callback target for FolderJumpFunction that turns its outcomes into service actions: play a
 * local queue by song id, play a folder list by position, or end the sequence when no folder can
 * be entered. Before either play path, beforeEnterplay drops any gapless pre-load so the next play
 * starts from a clean handle.
 */
package com.telrizo.music.service;

import com.telrizo.music.util.FolderJumpFunction;
import com.telrizo.music.util.GaplessPlaybackManager;

import java.util.List;

class FolderJumpSongListener implements FolderJumpFunction.FolderJumpPlaySongListener {
    final MediaPlayerService service;

    FolderJumpSongListener(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void JumpLocalToPlay(Long[] queue, Long songId, int playerFlag) {
        // Plays with the application context rather than the service itself.
        service.play(service.getApplicationContext(), queue, songId, playerFlag);
    }

    @Override
    public void JumpFolderToPlay(List songList, int playPosition, int playMode) {
        service.play(service.getApplicationContext(),songList, playPosition, playMode);
    }

    @Override
    public void JumpFail() {
        // Ends playback through sequenceEnd when the jump finds nothing to enter.
        service.sequenceEnd();//如果没有文件夹进去，则直接停止播放
    }

    @Override
    public void beforeEnterplay() {
        // Cleanup runs only when gapless is switched on and a gapless step is pending. It then
        // closes the player's handle, empties the next-handle list, drops the pre-loaded song and
        // clears the pending flag, in that order.
        if (GaplessPlaybackManager.switchOpen() && GaplessPlaybackManager.getInstance().isGoGaplees()){
            //进入播放前，释放无缝播放的句柄和预加载的歌曲
            MediaPlayerService.mFiioMediaPlayer.closeHandle();
            GaplessPlaybackManager.getInstance().clearNextHandleList();
            GaplessPlaybackManager.getInstance().setNextSong(null);
            GaplessPlaybackManager.getInstance().setGoGaplees(false);
        }
    }
}
