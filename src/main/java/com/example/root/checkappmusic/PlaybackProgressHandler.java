/*
 * Handles only MEDIA_PLAYBACK_COMPLETE. It recomputes the played length from the player's
 * countdown timer. Once that timer has run out while a type-1 song is playing, it clears or keeps
 * the playing flags according to the gapless settings and posts the same code to the player's
 * mMainHandler.
 */
package com.example.root.checkappmusic;

import static com.example.root.checkappmusic.PlayerUtil.MEDIA_PLAYBACK_COMPLETE;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.util.GaplessPlaybackManager;

/**
 * Tracks the play position and forwards playback completion to the player's main handler.
 */
class PlaybackProgressHandler extends Handler {
    final FiioMediaPlayer mediaPlayer;

    PlaybackProgressHandler(FiioMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MEDIA_PLAYBACK_COMPLETE) {
            // A zero mDuration is replaced by FiiOApplication.getPlayMode() before it is used
            // below.
            if (mediaPlayer.mDuration == 0) {
                mediaPlayer.mDuration = FiiOApplication.getPlayMode();
            }
			// Played length is the total minus the timer's remaining time, with cue tracks using
			// realDuration as the total. Example: a total of 200000 with 50000 remaining gives
			// 150000.
			if(mediaPlayer.cueFlag){
                // cue文件的播放
                mediaPlayer.playLenthCount = mediaPlayer.realDuration - (int) mediaPlayer.countDownTimerService.getRemainingTime();
			}else{
                mediaPlayer.playLenthCount = mediaPlayer.mDuration - (int) mediaPlayer.countDownTimerService.getRemainingTime();
			}
			if (mediaPlayer.countDownTimerService.getRemainingTime() <= 0) {
                if (mediaPlayer.IsPlaying && mediaPlayer.SONG_TYPE == 1) { // 子线程中播放结束了
                    if(GaplessPlaybackManager.switchOpen()){ // 做无缝播放需要
                        // When the gapless check fails, both flags are cleared. Otherwise
                        // IsPlaying stays true unless the cue track itself is gapless, in which
                        // case it is cleared and the auto-complete flag is set.
                        if(GaplessPlaybackManager.switchOpen() && !GaplessPlaybackManager.getInstance().isGoGaplees() ){
                            mediaPlayer.IsPlaying = false;
                            mediaPlayer.ChileThreadNeedRepead = false;
                        }else{
                            if(GaplessPlaybackManager.getInstance().isCueIsGapless()){
                                mediaPlayer.IsPlaying = false;
                                GaplessPlaybackManager.getInstance().setAutoCompleteFlag(true);
                            }
                            Log.v(GaplessPlaybackManager.TAG,"CUE --- Complete --- goGaplessPlayBack true");
                        }
                    }else{
                        mediaPlayer.IsPlaying = false;
                        mediaPlayer.ChileThreadNeedRepead = false;
                    }
                    // Reached in every branch above, so completion is always forwarded once the
                    // timer has expired for a playing type-1 song.
                    Message mMsg = mediaPlayer.mMainHandler.obtainMessage();
                    mMsg.what = MEDIA_PLAYBACK_COMPLETE;
                    mediaPlayer.mMainHandler.sendMessage(mMsg);
                }
            }
        }
    }

}
