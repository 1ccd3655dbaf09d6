/*
 * Runnable that asks the BLinker requester for the artist list and routes the answer through an
 * ArtistQueryCallback bound to this task's model.
 */
package app.blinker.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class ArtistLoadTask implements Runnable {
    final ArtistModel model;

    ArtistLoadTask(ArtistModel model) {
        this.model = model;
    }


    @Override
    public void run() {
        BLinkerControlImpl.getInstant().getbLinkerRequester().getArtistList(new ArtistQueryCallback(this));
    }
}
