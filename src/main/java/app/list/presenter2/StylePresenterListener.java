/*
 * Relays style-list callback events to the presenter's view, mostly by calling the view method of
 * the same name. Most relays first ask the presenter whether a view is attached and skip the call
 * when none is. The view is cast to StyleListView to reach its list-specific methods. The delete,
 * item-removal, quick-search and document-start relays instead call the view inside a try block,
 * printing any exception raised there rather than letting it propagate to the caller.
 */
package app.list.presenter2;

import app.list.callback.StyleListCallback;
import app.list.view.StyleListView;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;

import java.io.File;
import java.util.List;

class StylePresenterListener implements StyleListCallback{
    /**
     * Presenter whose view receives the events; it is set once at construction and never replaced.
     */
    final StylePresenterImpl presenter;

    StylePresenterListener(StylePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onShowLoading() {
        // Attachment is checked on each call rather than once, so events that arrive while no view
        // is attached are dropped.
        if(presenter.isViewAttached()) {
            presenter.getView().showLoading();
        }
    }

    @Override
    public void showWarning(String msg) {
        // A warning only ends the view's loading state; the message text is not passed on.
        if(presenter.isViewAttached()) {
            presenter.getView().onLoadEnd();
        }
    }

    @Override
    public void showTip(String msg) {
        // Tips reach the view through its load-error method, with the message passed unchanged.
        if(presenter.isViewAttached()){
            presenter.getView().onBLinkerLoadError(msg);
        }
    }

    @Override
    public void getSongListFail() {
        // The cast reaches methods declared on StyleListView; a view of any other type would make
        // it throw ClassCastException.
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).getSongListFail();
        }
    }

    @Override
    public void getsongListSuccess(List<Song> songs) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).getsongListSuccess(songs);
        }
    }

    @Override
    public void needReloadData() {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).needReloadData();
        }
    }

    @Override
    public void onAddToPlayList(List<Song> songs) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onAddToPlayList(songs);
        }
    }

    @Override
    public void onBLinkerLoadSuccess(List<Style> styleList) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onBLinkerLoadSuccess(styleList);
        }
    }

    @Override
    public void onChangedShowType(boolean reload) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onChangedShowType(reload);
        }
    }

    @Override
    public void onCheckListFail() {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onCheckListFail();
        }
    }

    @Override
    public void onCheckListSuccess(List<Style> styleList) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onCheckListSuccess(styleList);
        }
    }

    @Override
    public void onChecked(boolean b) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onChecked(b);
        }
    }

    @Override
    public void onCheckedAll(boolean isCheckALl, List<Style> categoryList) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onCheckedAll(isCheckALl,categoryList);
        }
    }

    @Override
    public void onDeleteSuccess() {
        // Any exception from the view call, including a ClassCastException or a null view, is
        // printed here and never reaches the caller.
        try{
            presenter.isViewAttached();
            ((StyleListView)presenter.getView()).onDeleteSuccess();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String s) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onError(s);
        }
    }

    @Override
    public void onFail(String s) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onFail(s);
        }
    }

    @Override
    public void onItemRemove(Song poi) {
        // Same try-and-print handling as onDeleteSuccess.
        try{
            presenter.isViewAttached();
            ((StyleListView)presenter.getView()).onItemRemove(poi);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPlay(Long[] ids, Long songID, int position) {
        // Passes the id array, the song id and the list position through unchanged.
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onPlay(ids, songID, position);
        }
    }

    @Override
    public void onQuickSearch(int position) {
        // Same try-and-print handling as onDeleteSuccess.
        try{
            presenter.isViewAttached();
            ((StyleListView)presenter.getView()).onQuickSearch(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(List<Style> styleList) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onSuccess(styleList);
        }
    }

    @Override
    public void onWifiTransfer(List<File> files) {
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onWifiTransfer(files);
        }
    }

    @Override
    public void startDocument() {
        // Same try-and-print handling as onDeleteSuccess.
        try{
            presenter.isViewAttached();
            ((StyleListView)presenter.getView()).startDocument();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(String msg) {
        // A message event is shown as the view's empty state; the text itself is not passed on.
        if(presenter.isViewAttached()){
            ((StyleListView)presenter.getView()).onEmpty();
        }
    }
}
