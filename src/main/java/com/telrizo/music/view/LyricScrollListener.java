/*
 * Lets the user scrub through lyrics by dragging the list. A touch scroll enters scrub mode only
 * when mediaPlayerManager.getPlayState() returns 0, and then shows the indicator. While scrubbing,
 * each scroll update shows the start time of the sentence in the middle of the visible rows. When
 * the list goes idle, a new thread pool runs a ScrollTimerRunnable, which watches idle and
 * lastTouchTime to scroll back later.
 */
package com.telrizo.music.view;

import android.widget.AbsListView;

import com.telrizo.music.util.CommonUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class LyricScrollListener implements AbsListView.OnScrollListener {
    final LyricView lyricView;
    long sentenceStartTime;
    boolean scrolling;
    long lastTouchTime;
    long currentTime;
    ExecutorService scrollExecutor;
    boolean idle;

    LyricScrollListener(LyricView view) {
        lyricView = view;
        sentenceStartTime = 0L;
        scrolling = false;
        lastTouchTime = 0L;
        currentTime = 0L;
        idle = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrolling) {
            // This is the middle visible row: with first visible row 12 and 7 rows visible, index
            // is 12 + 7/2 = 15.
            int index = firstVisibleItem + visibleItemCount / 2;
            sentenceStartTime = lyricView.lyricAdapter.getSentence(index).getStartTime();
            lyricView.setIndicatorText(CommonUtil.formatSecondTime((int) sentenceStartTime), sentenceStartTime, scrollExecutor);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                if (!scrolling) {
                    idle = false;
                    // idle is cleared on any touch scroll, but scrubbing starts only for play
                    // state 0.
                    if (lyricView.mediaPlayerManager.getPlayState() == 0) {
                        scrolling = true;
                        lyricView.showIndicator();
                        // lastTouchTime is set only here, when scrubbing starts, and the timer
                        // measures its delay from it.
                        lastTouchTime = System.currentTimeMillis();
                    }
                }
                break;
            case SCROLL_STATE_IDLE:
                if (scrolling) {
                    scrolling = false;
                    idle = true;
                    // A new executor is created on each return to idle; it also goes to
                    // setIndicatorText on later scroll updates.
                    scrollExecutor = Executors.newCachedThreadPool();
                    scrollExecutor.execute(new ScrollTimerRunnable(this));
                }
                break;
            default:
                break;
        }

    }
}
