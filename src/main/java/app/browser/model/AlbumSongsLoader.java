/*
 * Runnable started by AlbumBrowserModel.loadMoreData. Only while BLinker is requesting, it asks
 * the BLinker requester for the album's songs by name and hands the reply to a
 * BlinkerSongsCallback tied to this loader.
 */
package app.browser.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.entity.Album;

class AlbumSongsLoader implements Runnable {
    final AlbumBrowserModel model;
    final Album album;

    AlbumSongsLoader(AlbumBrowserModel model, Album album) {
        this.model = model;
        this.album = album;
    }

    @Override
    public void run() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().getAlbumSongByAlbum(new BlinkerSongsCallback(this), album.getName());
        }
    }
}
