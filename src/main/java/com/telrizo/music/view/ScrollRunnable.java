/*
 * Hides the lyric time indicator and smooth-scrolls the list over 500 ms, so that the currentIndex
 * row sits one third of the list height from its top.
 */
package com.telrizo.music.view;

class ScrollRunnable implements Runnable {
    final ScrollTimerRunnable owner;

    ScrollRunnable(ScrollTimerRunnable timerRunnable) {
        owner = timerRunnable;
    }

    @Override
    public void run() {
        owner.scrollTask.lyricView.hideIndicator();
        owner.scrollTask.lyricView.lyricList.smoothScrollToPositionFromTop(owner.scrollTask.lyricView.currentIndex, owner.scrollTask.lyricView.lyricList.getHeight() / 3, 500);
    }
}
