/*
 * Wires up the style song browser. createModel returns a fresh StyleBrowserModel, and
 * createListModel returns a StyleCallback that relays list events to this presenter's view. The
 * start and onViewDetach overrides do nothing.
 */
package app.list.presenter;

import app.browser.presenter.BrowserPresenter;
import app.browser.presenter.StyleSongView;
import app.browser.model.StyleBrowserModel;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;

public class StylePresenter extends BrowserPresenter<Style, Song, app.browser.view.StyleSongView, StyleBrowserModel, StyleSongView> {

    @Override
    public void start(StyleSongView view) {

    }

    @Override
    public void onViewDetach() {

    }

    @Override
    public app.browser.view.StyleSongView createListModel() {
        return new StyleCallback(this);
    }

    @Override
    public StyleBrowserModel createModel() {
        return new StyleBrowserModel();
    }
}
