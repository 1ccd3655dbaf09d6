/*
 * After a 500 ms pause, and only if the linker is requesting, shows the linker loading state and
 * asks for the recent song list, which RecentSongsQueryCallback answers. It then waits 100 ms,
 * asks for the playing media info and closes the loading state. Because of the sleeps, running it
 * on the UI thread would block that thread for at least 600 ms.
 */
package com.telrizo.music.activity;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class RecentSongsRequestRunnable implements Runnable {
    final NavigationActivity activity;

    RecentSongsRequestRunnable(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // An interrupt only prints the stack trace; the request still goes ahead.
            e.printStackTrace();
        }
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            activity.showLinkerLoading();
            BLinkerControlImpl.getInstant().getbLinkerRequester().getRecentSongList(new RecentSongsQueryCallback(this));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (BLinkerControlImpl.getInstant().getbLinkerRequester() != null) {
                BLinkerControlImpl.getInstant().getbLinkerRequester().getPlayingMediaInfo();
            }
            activity.closeLinkerLoading();
        }
    }
}
