/*
 * Runnable that asks the BLinker requester for the full song list and hands the result to a
 * SongQueryCallback tied to this task's model.
 */
package app.blinker.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class SongLoadTask implements Runnable {

    final SongModel model;

    SongLoadTask(SongModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        BLinkerControlImpl
                .getInstant()
                .getbLinkerRequester()
                .getAllSongList(new SongQueryCallback(this));
    }
}
