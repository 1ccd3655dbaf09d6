package app.list.presenter;

import app.browser.model.PlayListBrowserModel;
import app.browser.presenter.BrowserPresenter;
import app.browser.presenter.PlayListView;
import app.browser.view.ExtraListView;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;

import java.util.List;

/**
 * Presenter for the songs of one playlist, or of the favourites. start and onViewDetach add no
 * work of their own.
 */
public class PlayListPresenter extends BrowserPresenter<PlayList, ExtraListSong, ExtraListView, PlayListBrowserModel, PlayListView> {

    @Override
    public void start(PlayListView view) {

    }

    @Override
    public ExtraListView createListModel() {
        return new PlayListCallback(this);
    }

    @Override
    public PlayListBrowserModel createModel() {
        return new PlayListBrowserModel();
    }

    public int getSongCount(PlayList playList) {
        checkModel();
        return model.countSongs(playList);
    }

    /**
     * After a drag reorder of the playing list: hands the new order on to the playing queue.
     */
    public void saveSongs(List<ExtraListSong> songs) {
        checkModel();
        model.processSongs(songs);
    }

    static class PlayListCallback extends BrowserCallback<ExtraListSong> implements ExtraListView {
        final PlayListPresenter presenter;

        PlayListCallback(PlayListPresenter presenter) {
            super(presenter);
            this.presenter = presenter;
        }

        @Override
        public void onUpdatePlayingQueue(Long[] ids) {
            try {
                presenter.checkView();
                presenter.getView().onUpdatePlayingQueue(ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
