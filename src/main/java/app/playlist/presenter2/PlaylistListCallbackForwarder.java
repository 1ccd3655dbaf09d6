/*
 * Receives every AddToPlayListView callback from the playlist model and relays it to the owning
 * presenter's view, cast to PlayListManageView. Each method first checks that a view is attached,
 * so results that arrive after detach are dropped. Several callbacks change name on the way: a
 * failed create shows the playlist, loaded lists show songs, and toasts, messages and notices that
 * a playlist exists go to showToast2, showText and showExists.
 */
package app.playlist.presenter2;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;

import app.playlist.callback.AddToPlayListView;
import app.playlist.manage.PlayListManageView;

import java.util.List;

class PlaylistListCallbackForwarder implements AddToPlayListView {
    final PlaylistListPresenter presenter;

    PlaylistListCallbackForwarder(PlaylistListPresenter playlistListPresenter) {
        this.presenter = playlistListPresenter;
    }

    @Override
    public void onPlayListCreateFailed(PlayList playList) {
        // A failed create still hands the playlist to the view's showPlayList.
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).showPlayList(playList);
        }
    }

    @Override
    public void onSongAdded(PlayList playList, ExtraListSong extraListSong) {
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).showSongInPlayList(playList, extraListSong);
        }
    }

    @Override
    public void showPlayLists(List<PlayList> list) {
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).showPlayLists(list);
        }
    }

    @Override
    public void setProgressVisible(int i) {
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).setProgressVisible(i);
        }
    }

    @Override
    public void showError(String str) {
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).showError(str);
        }
    }

    @Override
    public void onPlayListsLoaded(List<PlayList> list, PlayList playList, int i) {
        // The loaded lists, the selected playlist and the index pass unchanged to
        // showPlayListSongs.
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).showPlayListSongs(list, playList, i);
        }
    }

    @Override
    public void showToast(String str) {
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).showToast2(str);
        }
    }

    @Override
    public void showMessage(String str) {
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).showText(str);
        }
    }

    @Override
    public void onPlayListExists(String str) {
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).showExists(str);
        }
    }

    @Override
    public void showMessageWithResult(String message, boolean success) {
        // The message and its success flag reach showResult together.
        if (this.presenter.isViewAttached()) {
            ((PlayListManageView) this.presenter.getView()).showResult(message, success);
        }
    }
}
