/*
 * Wires the album-songs screen: createModel yields a new AlbumBrowserModel, and createListModel
 * yields a callback that relays that model's events to this presenter's view.
 */
package app.list.presenter;

import app.browser.model.AlbumBrowserModel;
import app.browser.presenter.AlbumBrowserView;
import app.browser.presenter.BrowserPresenter;
import app.browser.view.BlinkerSongView;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;

/**
 * Presenter for the songs of one Album. start and onViewDetach add no work of their own.
 */
public class AlbumSongPresenter extends BrowserPresenter<Album, Song, BlinkerSongView, AlbumBrowserModel, AlbumBrowserView> {

    @Override
    public void start(AlbumBrowserView view) {

    }

    @Override
    public BlinkerSongView createListModel() {
        // Each call builds a new callback that keeps this presenter and looks up the view only
        // when an event arrives.
        return new AlbumSongCallback(this);
    }

    @Override
    public AlbumBrowserModel createModel() {
        return new AlbumBrowserModel();
    }

    /**
     * Declares nothing itself; what it inherits from BrowserCallback<Song> meets BlinkerSongView.
     */
    static class AlbumSongCallback extends BrowserCallback<Song> implements BlinkerSongView {
        AlbumSongCallback(AlbumSongPresenter presenter) {
            super(presenter);
        }
    }
}
