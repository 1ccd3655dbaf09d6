/*
 * Makes the main player's pager drive playback. onPageSelected records the chosen index in the
 * activity's vp_curPos. When scrolling settles, onPageScrollStateChanged plays the song at that
 * index, unless that song is already the one playing.
 */
package com.telrizo.music.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

class MainPlayPageListener implements ViewPager.OnPageChangeListener {
    final MainPlayActivity activity;

    MainPlayPageListener(MainPlayActivity mainPlayActivity) {
        this.activity = mainPlayActivity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // State 0 is ViewPager's idle state, so playback changes only after a swipe finishes, not
        // while the page is still moving.
        if (arg0 == 0) {
            Log.i("MainPlayActivity", "onPageScrollStateChanged: vp_curPos = " + this.activity.vp_curPos);
            // Nothing happens if the settled page already holds the playing song. An empty list or
            // no playing song falls through to play.
            if (this.activity.mediaPlayerManager != null && this.activity.mediaPlayerManager.getQueue().length > 0 && this.activity.mediaPlayerManager.getPlayingSong() != null && this.activity.mediaPlayerManager.getPositionInQueue(this.activity.mediaPlayerManager.getPlayingSong().getId(), this.activity.mediaPlayerManager.getQueue()) == this.activity.vp_curPos) {
                Log.e("MainPlayActivity", "onPageScrollStateChanged: curItem == vp_curPos");
            } else if (this.activity.mediaPlayerManager != null) {
                this.activity.mediaPlayerManager.play(this.activity.vp_curPos);
            }
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // This index is later passed unchanged to play and compared with getPositionInQueue, so
        // pages are treated as queue positions.
        this.activity.vp_curPos = arg0;
        Log.i("MainPlayActivity", "onPageSelected: vp_curPos = " + this.activity.vp_curPos);
    }
}
