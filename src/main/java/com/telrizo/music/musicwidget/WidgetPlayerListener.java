/*
 * Playback callback that turns progress and duration events into "action_update_progress"
 * broadcasts for widgets through service.broadcastToWidgets. During a BLinker request it takes the
 * duration from the data holder's song and keeps the last position and duration in
 * service.lastPlayState and service.lastPlayMode, so onSongDurationUpdate can resend the latest
 * position with a new duration. Outside a request it reads the local playerController. Play mode
 * changes are forwarded only during a BLinker request, and the song, play and pause callbacks do
 * nothing.
 */
package com.telrizo.music.musicwidget;

import android.content.Intent;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.playback.PlaybackListener;

class WidgetPlayerListener implements PlaybackListener {
    final WidgetService service;

    WidgetPlayerListener(WidgetService widgetService) {
        service = widgetService;
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        if (BLinkerControlImpl.getInstant().isRequesting())
            service.sendPlayMode(playMode);
    }

    @Override
    public void onPlayNewSong(Song song) {
    }

    /**
     * 正在播放
     */
    @Override
    public void onMusicPlayed() {
    }

    /**
     * 停止播放
     */
    @Override
    public void onMusicPaused() {
    }

    @Override
    public void onPlayProgressUpdate(int i) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {

            Song _song = BLinkerControlImpl.getInstant().getbLinkerRequester().getDataHolder().getPlayingSong();
            if (_song != null) {
                int songDuration = _song.getSong_duration_time();
                Intent intent = new Intent("action_update_progress");
                // Kept so a later duration change can be broadcast together with this position.
                service.lastPlayState = i;
                intent.putExtra("duration", songDuration);
                intent.putExtra("position", i);
                service.broadcastToWidgets(intent);
            }
        } else {
            // The controller is null before the service connects or after it disconnects, so no
            // progress is sent then.
            if (service.playerController == null) return;
            // Local progress is only broadcast while getPlayState() returns 0; any other state
            // sends no update.
            if (service.playerController.getPlayingSong() != null && service.playerController.getPlayState() == 0) {
                int songDuration = service.playerController.getPlayingSong().getSong_duration_time();
                Intent intent = new Intent("action_update_progress");
                intent.putExtra("duration", songDuration);
                intent.putExtra("position", i);
                service.broadcastToWidgets(intent);
            }
        }
    }

    @Override
    public void onSongDurationUpdate(int i) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // Broadcasts only when the duration differs from the one stored in lastPlayMode. For
            // example, if 180 arrives twice, only the first call sends an intent, carrying
            // position lastPlayState.
            if (service.lastPlayMode != i) {
                service.lastPlayMode = i;
                Intent intent = new Intent("action_update_progress");
                intent.putExtra("duration", i);
                intent.putExtra("position", service.lastPlayState);
                service.broadcastToWidgets(intent);
            }
        }
    }
}
