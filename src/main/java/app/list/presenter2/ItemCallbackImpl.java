/*
 * Relays a small set of path-item model events to the data list view of ItemPresenterImpl. Only
 * empty, error, fail, success, loading and load-end signals reach the view, each only when a view
 * is attached. Every other callback method has an empty body, so those events stop here. onSuccess
 * also logs, under the presenter's TAG, whether the view was present.
 */
package app.list.presenter2;

import android.util.Log;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.PathItem;

import app.list.callback.DataListCallback;

import java.io.File;
import java.util.List;

class ItemCallbackImpl implements DataListCallback {
    /**
     * Supplies the view at event time through getView(); nothing is cached here.
     */
    final ItemPresenterImpl presenter;

    ItemCallbackImpl(ItemPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        // The message is not passed on; the view only hears that the list is empty.
        if (presenter.isViewAttached()) presenter.getView().onEmpty();
    }

    @Override
    public void getSongListFail() {

    }

    @Override
    public void getsongListSuccess(List<Song> songList) {

    }

    @Override
    public void onAddToPlayList(List<Song> songList) {

    }

    @Override
    public void onChangedShowType(boolean isGridView) {

    }

    @Override
    public void onCheckListFail() {

    }

    @Override
    public void onCheckListSuccess(List<PathItem> songList) {

    }

    @Override
    public void onCheckedAll(boolean checked, List<PathItem> artists) {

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
    public void onSuccess(List<PathItem> artists) {
        if (presenter.isViewAttached()) {
            // Logs before forwarding, so the log shows whether a success reached a view or was
            // dropped.
            Log.i(ItemPresenterImpl.TAG, "onSuccess: view not null !!");
            presenter.getView().onSuccess(artists);
        } else {
            Log.i(ItemPresenterImpl.TAG, "onSuccess: view is null");
        }
    }

    @Override
    public void onWifiTransfer(List<File> list) {

    }

    @Override
    public void onShowLoading() {
        if (presenter.isViewAttached()) presenter.getView().showLoading();
    }

    @Override
    public void showWarning(String warning) {
        // Warning text is dropped; the view is told that loading has finished.
        if (presenter.isViewAttached()) presenter.getView().onLoadEnd();

    }

    @Override
    public void showTip(String message) {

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
    public void onBLinkerLoadSuccess(List<PathItem> items) {

    }

    @Override
    public void startDocument() {

    }
}
