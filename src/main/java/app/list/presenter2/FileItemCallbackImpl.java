/*
 * Relays file-item model events to the tab file list view of the presenter that created it.
 * Forwarded events look up the presenter's view when they fire and are dropped if none is
 * attached. Besides the one-way events, requestContext returns the view's Context and is the only
 * method here with a result.
 */
package app.list.presenter2;

import android.content.Context;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;

import app.list.callback.TabFileListCallback;

import java.io.File;
import java.util.List;

/**
 * Forwards model events to the file list view. Play, delete, check, check-all, item-remove,
 * transfer, playlist, show-type, quick-search and reload events are ignored for file items.
 */
class FileItemCallbackImpl implements TabFileListCallback {
    /**
     * The presenter supplies the view on every forwarded call; no view reference is kept here.
     */
    final FileItemPresenterImpl presenter;

    FileItemCallbackImpl(FileItemPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        // Only the empty state is signalled; the message argument is not used.
        if (presenter.isViewAttached()) presenter.getView().onEmpty();
    }

    @Override
    public void getSongListFail() {
        if (presenter.isViewAttached()) presenter.getView().getSongListFail();
    }

    @Override
    public void getsongListSuccess(List<Song> songList) {
        // The song list goes to the view as received.
        if (presenter.isViewAttached()) presenter.getView().getsongListSuccess(songList);
    }

    @Override
    public void onAddToPlayList(List<Song> songList) {

    }

    @Override
    public void onBLinkerLoadSuccess(List<TabFileItem> artistList) {
        // Passes the loaded file items to the view unchanged.
        if (presenter.isViewAttached()) presenter.getView().onBLinkerLoadSuccess(artistList);
    }

    @Override
    public void onChangedShowType(boolean isGridView) {

    }

    @Override
    public void onCheckListFail() {
        if (presenter.isViewAttached()) presenter.getView().onCheckListFail();
    }

    @Override
    public void onCheckListSuccess(List<TabFileItem> songList) {
        if (presenter.isViewAttached()) presenter.getView().onCheckListSuccess(songList);
    }

    @Override
    public void onCheckedAll(boolean checked, List<TabFileItem> tabFileItems) {

    }

    @Override
    public void onDeleteSuccess() {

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

    }

    @Override
    public void onPlay(Long[] idArray, Long songId, int smartPlayType) {

    }

    @Override
    public void onSuccess(List<TabFileItem> tabFileItems) {
        if (presenter.isViewAttached()) presenter.getView().onSuccess(tabFileItems);
    }

    @Override
    public void onWifiTransfer(List<File> list) {

    }

    @Override
    public void onShowLoading() {
        if (presenter.isViewAttached()) presenter.getView().showLoading();
    }

    @Override
    public Context requestContext() {
        // Precondition: a view must be attached, since getView() is used here without the
        // isViewAttached guard.
        return presenter.getView().requestContext();
    }

    @Override
    public void showWarning(String warning) {
        // The warning text is dropped; the view only ends its loading display.
        if (presenter.isViewAttached()) presenter.getView().onLoadEnd();

    }

    @Override
    public void showTip(String message) {
        // Tips reach the view as a load error with the same message.
        if (presenter.isViewAttached()) presenter.getView().onBLinkerLoadError(message);
    }

    @Override
    public void onChecked(boolean checked) {

    }

    @Override
    public void onQuickSearch(int position) {

    }

    @Override
    public void needReloadData() {

    }

    @Override
    public void startDocument() {

    }
}
