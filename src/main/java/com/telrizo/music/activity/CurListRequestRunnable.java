/*
 * Asks the linker requester for the current list, but only while the linker is requesting, and
 * hands the reply to a SongQueryCallback that fills this list activity.
 */
package com.telrizo.music.activity;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class CurListRequestRunnable implements Runnable{
    final ListActivity activity;

    CurListRequestRunnable(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().getCurList(new SongQueryCallback(this));
        }
    }
}
