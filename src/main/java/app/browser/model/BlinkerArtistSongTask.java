/*
 * Runnable that, while BLinkerControlImpl reports it is requesting, asks its requester for the
 * artist's songs by name; a BlinkerArtistSongCallback receives the results. Otherwise it does
 * nothing.
 */
package app.browser.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.entity.Artist;

class BlinkerArtistSongTask implements Runnable {
    final ArtistBrowserModel model;
    final Artist artist;

    BlinkerArtistSongTask(ArtistBrowserModel model, Artist artist) {
        this.model = model;
        this.artist = artist;
    }

    @Override
    public void run() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().getArtistSongByArtist(new BlinkerArtistSongCallback(this), artist.getName());
        }
    }
}
