/*
 * Wires the artist-albums screen: createModel returns a new ArtistAlbumBrowserModel, and
 * createListModel returns a callback that passes that model's events on to this presenter's view.
 */
package app.list.presenter;

import app.browser.model.ArtistAlbumBrowserModel;
import app.browser.presenter.ArtistAlbumView;
import app.browser.presenter.BrowserPresenter;
import app.browser.view.BlinkerAlbumView;

import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;

/**
 * Presenter for the albums of one Artist. start and onViewDetach add no work of their own.
 */
public class ArtistAlbumPresenter extends BrowserPresenter<Artist, Album, BlinkerAlbumView, ArtistAlbumBrowserModel, ArtistAlbumView> {

    @Override
    public void start(ArtistAlbumView view) {

    }

    @Override
    public BlinkerAlbumView createListModel() {
        // A new callback per call; it holds this presenter, not a view, so no view has to be
        // attached yet.
        return new ArtistAlbumCallback(this);
    }

    @Override
    public ArtistAlbumBrowserModel createModel() {
        return new ArtistAlbumBrowserModel();
    }

    /**
     * Has no members of its own; its BrowserCallback<Album> methods satisfy BlinkerAlbumView.
     */
    static class ArtistAlbumCallback extends BrowserCallback<Album> implements BlinkerAlbumView {
        ArtistAlbumCallback(ArtistAlbumPresenter presenter) {
            super(presenter);
        }
    }
}
