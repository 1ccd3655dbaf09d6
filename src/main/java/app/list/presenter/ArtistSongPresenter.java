/*
 * Wires the artist-songs screen: a new ArtistBrowserModel from createModel, and from
 * createListModel a callback that relays the model's events to this presenter's view.
 */
package app.list.presenter;

import app.browser.model.ArtistBrowserModel;
import app.browser.presenter.ArtistSongView;
import app.browser.presenter.BrowserPresenter;
import app.browser.view.SongView;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Artist;

/**
 * Presenter for the songs of one Artist. start and onViewDetach add no work of their own.
 */
public class ArtistSongPresenter extends BrowserPresenter<Artist, Song, SongView, ArtistBrowserModel, ArtistSongView> {

    @Override
    public void start(ArtistSongView view) {

    }

    @Override
    public SongView createListModel() {
        // Each call makes a fresh callback tied to this presenter; the view is read per event.
        return new ArtistSongCallback(this);
    }

    @Override
    public ArtistBrowserModel createModel() {
        return new ArtistBrowserModel();
    }

    /**
     * Adds nothing; BrowserCallback<Song> supplies what SongView asks for.
     */
    static class ArtistSongCallback extends BrowserCallback<Song> implements SongView {
        ArtistSongCallback(ArtistSongPresenter presenter) {
            super(presenter);
        }
    }
}
