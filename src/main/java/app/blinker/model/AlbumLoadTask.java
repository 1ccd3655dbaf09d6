/*
 * Runnable that asks the BLinker requester for the album list and routes the answer through an
 * AlbumQueryCallback bound to this task's model.
 */
package app.blinker.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class AlbumLoadTask implements Runnable {
    final AlbumModel model;

    AlbumLoadTask(AlbumModel model) {
        this.model = model;
    }


    @Override
    public void run() {
        BLinkerControlImpl.getInstant().getbLinkerRequester().getAlbumList(new AlbumQueryCallback(this));
    }
}
