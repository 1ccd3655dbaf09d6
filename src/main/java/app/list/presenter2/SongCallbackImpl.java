/*
 * Relays song model events to the song list view held by SongPresenterImpl. Events are passed on
 * with their arguments when the presenter reports an attached view, and dropped otherwise; the
 * view is looked up at each call. Messages and warnings reach the view without their text, and
 * tips arrive as a load error. Delete, item-remove and document-start events call the view in a
 * try block that prints exceptions, while quick-search here uses the plain attached check.
 */
package app.list.presenter2;

import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.util.List;

import app.list.callback.SongListCallback;

class SongCallbackImpl implements SongListCallback {
    /**
     * Source of the current view on every event. Replacing the presenter's view redirects later
     * events without touching this object.
     */
    final SongPresenterImpl presenter;

    SongCallbackImpl(SongPresenterImpl presenter){this.presenter = presenter;}

    @Override
    public void showMessage(String message) {
        // Drops the message text and signals only that the list is empty.
        if (presenter.isViewAttached()) presenter.getView().onEmpty();
    }

    @Override
    public void getSongListFail() {
        if (presenter.isViewAttached()) presenter.getView().getSongListFail();
    }

    @Override
    public void getsongListSuccess(List<Song> songList) {
        if (presenter.isViewAttached()) presenter.getView().getsongListSuccess(songList);
    }

    @Override
    public void needReloadData() {
        if (presenter.isViewAttached()) presenter.getView().needReloadData();
    }

    @Override
    public void onAddToPlayList(List<Song> songList) {
        if (presenter.isViewAttached()) presenter.getView().onAddToPlayList(songList);
    }

    @Override
    public void onBLinkerLoadSuccess(List<Song> songList) {
        if (presenter.isViewAttached()) presenter.getView().onBLinkerLoadSuccess(songList);
    }

    @Override
    public void onChangedShowType(boolean isGridView) {
        if (presenter.isViewAttached()) presenter.getView().onChangedShowType(isGridView);
    }

    @Override
    public void onCheckListFail() {
        if (presenter.isViewAttached()) presenter.getView().onCheckListFail();
    }

    @Override
    public void onCheckListSuccess(List<Song> songList) {
        if (presenter.isViewAttached()) presenter.getView().onCheckListSuccess(songList);
    }

    @Override
    public void onChecked(boolean checked) {
        if (presenter.isViewAttached()) presenter.getView().onChecked(checked);
    }

    @Override
    public void onCheckedAll(boolean checked, List<Song> songs) {
        if (presenter.isViewAttached()) presenter.getView().onCheckedAll(checked, songs);
    }

    @Override
    public void onDeleteSuccess() {
        // View exceptions are printed and not rethrown, so they never reach the sender of the
        // event.
        try {
            presenter.isViewAttached();
            presenter.getView().onDeleteSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        if (presenter.isViewAttached()) presenter.getView().onError(message);
    }

    @Override
    public void onFail(String message) {
        if (presenter.isViewAttached()) presenter.getView().onFail(message);
    }

    @Override
    public void onItemRemove(Song songList) {
        try {
            presenter.isViewAttached();
            presenter.getView().onItemRemove(songList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQuickSearch(int position) {
        // Guarded by the attached check, unlike the try-and-print form this event takes in the
        // album and artist callbacks.
        if (presenter.isViewAttached()) presenter.getView().onQuickSearch(position);
    }

    @Override
    public void onPlay(Long[] idArray, Long songId, int smartPlayType) {
        // The id array, song id and play type are forwarded without inspection.
        if (presenter.isViewAttached()) presenter.getView().onPlay(idArray, songId, smartPlayType);

    }

    @Override
    public void onSuccess(List<Song> songList) {
        if (presenter.isViewAttached()) presenter.getView().onSuccess(songList);
    }

    @Override
    public void onWifiTransfer(List<File> list) {
        if (presenter.isViewAttached()) presenter.getView().onWifiTransfer(list);
    }

    @Override
    public void onShowLoading() {
        if (presenter.isViewAttached()) presenter.getView().showLoading();
    }

    @Override
    public void showWarning(String warning) {
        // The warning string is ignored; the view only ends its loading state.
        if (presenter.isViewAttached()) presenter.getView().onLoadEnd();

    }

    @Override
    public void showTip(String message) {
        // Tips are handed to the view's load-error handler with the message as given.
        if (presenter.isViewAttached()) presenter.getView().onBLinkerLoadError(message);
    }

    @Override
    public void startDocument() {
        try {
            presenter.isViewAttached();
            presenter.getView().startDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
