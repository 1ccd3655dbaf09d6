/*
 * Broadcast receiver that keeps ScreenOffActivity's clock and player display current. Time ticks
 * refresh the time text, and date changes refresh the date and weekday. The player broadcast
 * reloads song details only when the playing song differs from the cached one. Screen on and off
 * set the activity's screenOff flag, which decides whether the blurred background is rebuilt.
 */
package com.telrizo.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Objects;

class ScreenOffReceiver extends BroadcastReceiver {
    final ScreenOffActivity activity;

    ScreenOffReceiver(ScreenOffActivity screenOffActivity) {
        this.activity = screenOffActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            // ACTION_TIME_TICK arrives once a minute, and only to receivers registered in code.
            case Intent.ACTION_TIME_TICK:
                this.activity.tvTime.setText(this.activity.getTimeText());
                return;
            case Intent.ACTION_DATE_CHANGED:
                this.activity.tvDate.setText(this.activity.getDateText());
                this.activity.tvWeek.setText(this.activity.getWeekText());
                return;
            case "com.telrizo.musicalone.player.brocast":
                    Log.i("ScreenOffActivity", "onReceive: BROADCASTRECEVIER_ACTON");
                if (this.activity.mediaPlayerManager != null) {
                    if (this.activity.mediaPlayerManager.getPlayingSong() != null) {
                        // Objects.equals accepts a null cached song, so a cached null always
                        // counts as a change once a song is playing.
                        if (!Objects.equals(this.activity.playingSong, this.activity.mediaPlayerManager.getPlayingSong())) {
                            this.activity.playingSong = this.activity.mediaPlayerManager.getPlayingSong();
                            Log.i("ScreenOffActivity", "onReceive: screenoff value : " + this.activity.screenOff);
                            // While the screen is off the blur is skipped; the next
                            // ACTION_SCREEN_ON reloads it for the current song.
                            if (!this.activity.screenOff) {
                                Log.i("ScreenOffActivity", "onReceive: 加载高斯模糊！ ");
                                this.activity.loadBlurBackground(this.activity.playingSong);
                            }
                            this.activity.updateSongInfo(this.activity.playingSong);
                            this.activity.updateCover(this.activity.playingSong);
                        }
                        // Play state is refreshed on every broadcast that has a playing song, even
                        // when the song is unchanged.
                        this.activity.updatePlayState(this.activity.mediaPlayerManager.getPlayState());
                    }
                    // These two updates also run when no song is playing, and then use the cached
                    // playingSong.
                    this.activity.updateSongState(this.activity.playingSong);
                    this.activity.updateViews();
                    return;
                }
                return;
            case Intent.ACTION_SCREEN_ON:
                this.activity.screenOff = false;
                this.activity.loadBlurBackground(this.activity.mediaPlayerManager.getPlayingSong());
                Log.i("ScreenOffActivity", "onReceive: Intent.ACTION_SCREEN_ON screenOff = " + this.activity.screenOff);
                return;
            case Intent.ACTION_SCREEN_OFF:
                this.activity.screenOff = true;
                return;
            default:
                return;
        }
    }
}
