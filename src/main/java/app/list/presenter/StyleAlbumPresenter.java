/*
 * Wires the style-albums screen: createModel supplies a new StyleAlbumBrowserModel and
 * createListModel a callback that relays that model's events to this presenter's view.
 */
package app.list.presenter;

import app.browser.model.StyleAlbumBrowserModel;
import app.browser.presenter.BrowserPresenter;
import app.browser.presenter.StyleAlbumView;
import app.browser.view.AlbumView;

import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Style;

/**
 * Presenter for the albums of one Style. start and onViewDetach add no work of their own.
 */
public class StyleAlbumPresenter extends BrowserPresenter<Style, Album, AlbumView, StyleAlbumBrowserModel, StyleAlbumView> {

    @Override
    public void start(StyleAlbumView view) {

    }

    @Override
    public AlbumView createListModel() {
        // Each call returns a new callback bound to this presenter; it fetches the view only when
        // an event comes.
        return new StyleAlbumCallback(this);
    }

    @Override
    public StyleAlbumBrowserModel createModel() {
        return new StyleAlbumBrowserModel();
    }

    /**
     * Implements AlbumView, not the BlinkerAlbumView used for artist albums, and adds nothing to
     * BrowserCallback<Album>.
     */
    static class StyleAlbumCallback extends BrowserCallback<Album> implements AlbumView {
        StyleAlbumCallback(StyleAlbumPresenter presenter) {
            super(presenter);
        }
    }
}
