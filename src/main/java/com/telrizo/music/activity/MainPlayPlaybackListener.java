/*
 * Applies playback events from the player to MainPlayActivity. Song and play-mode changes are
 * acted on only while BLinkerControlImpl reports a request in progress, and play and pause events
 * are ignored.
 */
package com.telrizo.music.activity;

import android.widget.TextView;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.db.bean.Song;

class MainPlayPlaybackListener implements com.telrizo.music.playback.PlaybackListener {
    final MainPlayActivity activity;

    MainPlayPlaybackListener(MainPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMusicPlayed() {
    }

    @Override
    public void onMusicPaused() {
    }

    @Override
    public void onPlayNewSong(Song song) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            activity.initViewPager(activity.mediaPlayerManager);
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            activity.updatePlayModel(playMode);
        }
    }

    @Override
    public void onPlayProgressUpdate(int currentId) {
        // The bar is left alone while the user drags it or a media key is long-pressed, so those
        // gestures are not overwritten; the lyric helper still follows playback.
        if (!activity.isSeeking && !activity.isLongPressingMediaButton) {//非拖动进度状态，seekbar才更新
            activity.sb_seekbar.setProgress(currentId);
        }
        activity.lrv.getmLyricLoadHelper().seekTo((long) currentId);
        // 更新歌词
        if (activity.lrv.getHasLrc() && activity.showLyric
                && activity.mediaPlayerManager.getPlayState() == 0) {
            String lastLyric = ((TextView) activity.tv_nextLyric.getCurrentView()).getText().toString();
            String nextLyiic = activity.lrv.getCurrentSentence();
            // setText runs only when the sentence changes, not on every progress tick.
            if (!lastLyric.equals(nextLyiic)) {
                activity.tv_nextLyric.setText(nextLyiic);
            }
        }
    }

    @Override
    public void onSongDurationUpdate(int duration) {
        // The bar maximum is reset only for a new duration, which currentDuration remembers.
        if (activity.currentDuration != duration) {
            activity.sb_seekbar.setMax(duration);//seekbar同时更新最大时长
            activity.currentDuration = duration;
        }
    }
}
