package app.list.presenter;

import app.browser.presenter.BrowserPresenter;
import app.list.browser.base.StyleSongView;
import app.list.browser.listener.StyleModelListener;
import app.browser.model.StyleBrowserModel;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;

/**
 * Presenter for the songs of one Style. start and onViewDetach add no work of their own.
 */
public class StylePresenter extends BrowserPresenter<Style, Song, StyleModelListener, StyleBrowserModel, StyleSongView> {

    @Override
    public void start(StyleSongView view) {

    }

    @Override
    public void onViewDetach() {

    }

    @Override
    public StyleModelListener createListModel() {
        // Each call builds a new callback bound to this presenter.
        return new StyleCallback(this);
    }

    @Override
    public StyleBrowserModel createModel() {
        return new StyleBrowserModel();
    }
}
