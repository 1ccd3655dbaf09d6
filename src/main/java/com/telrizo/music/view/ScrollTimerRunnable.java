package com.telrizo.music.view;

/**
 * Runs on an executor thread. The loop ends only when idle is cleared, either here after the
 * scroll is posted or by a new touch scroll.
 */
class ScrollTimerRunnable implements Runnable {
    final LyricScrollListener scrollTask;

    ScrollTimerRunnable(LyricScrollListener listener) {
        scrollTask = listener;
    }

    @Override
    public void run() {
        // Polls until 3 seconds have passed since the last touch, then scrolls back
        while (scrollTask.idle) {
            scrollTask.currentTime = System.currentTimeMillis();
            if (scrollTask.currentTime - scrollTask.lastTouchTime > 3000L) {
                scrollTask.lyricView.post(new ScrollRunnable(this));
                // Cleared right after posting so the scroll-back is posted only once.
                scrollTask.idle = false;
            }
        }

    }
}
