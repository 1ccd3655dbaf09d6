/*
 * Relays events about the style song list to the view held by StylePresenter. Each override calls
 * presenter.checkView() and then one method on presenter.getView(), inside a try/catch that prints
 * and swallows any Exception. So a failing check or view call never propagates to the code that
 * raised the event. Most events pass straight through with their arguments. A few go to a view
 * method with another name, such as onStart to showLoading and onStop to closeLoading.
 */
package app.list.presenter;

import app.browser.view.StyleSongView;

import com.telrizo.music.db.bean.Song;

import java.io.File;
import java.util.List;

/**
 * Package-private; in the shown code only StylePresenter.createListModel builds one, a new
 * instance on each call, tied to that presenter.
 */
class StyleCallback implements StyleSongView {

    /**
     * The presenter whose checkView and getView every relay below uses. It is set once in the
     * constructor and never reassigned.
     */
    final StylePresenter presenter;

    StyleCallback(StylePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Messages arriving here stop here and nothing is passed on to the view.
     */
    @Override
    public void showMessage(String message) {
    }

    /**
     * A reset event likewise has no effect on the view.
     */
    @Override
    public void reset() {
    }

    @Override
    public void onItemRemove(Song item) {
        // If checkView throws, getView is never called and the exception is only printed. The
        // caller carries on as if the event had been delivered.
        try {
            presenter.checkView();
            presenter.getView().onItemRemove(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void needReloadData() {
        try {
            presenter.checkView();
            presenter.getView().needReloadData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onWifiTransfer(List<File> files) {
        try {
            presenter.checkView();
            presenter.getView().onWifiTransfer(files);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onAddToPlayList(List<Song> songList) {
        try {
            presenter.checkView();
            presenter.getView().onAddToPlayList(songList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the start of work to the view's showLoading; onStop below maps the end to closeLoading.
     * This keeps the indicator paired with the work.
     */
    @Override
    public void onStart() {
        try {
            presenter.checkView();
            presenter.getView().showLoading();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            presenter.checkView();
            presenter.getView().closeLoading();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(List<Song> songs) {
        try {
            presenter.checkView();
            presenter.getView().onSuccess(songs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String message) {
        try {
            presenter.checkView();
            presenter.getView().onFail(message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The id array, the clicked id and the click type go through unchanged, with no null check
     * here.
     */
    @Override
    public void onPlay(Long[] ids, Long clickId,int clickType) {
        try {
            presenter.checkView();
            presenter.getView().onPlay(ids,clickId,clickType);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBLinkerLoadSuccess(List<Song> songs) {
        try {
            presenter.checkView();
            presenter.getView().onBLinkerLoadSuccess(songs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onShowType(boolean isListMode) {
        try {
            presenter.checkView();
            presenter.getView().onShowType(isListMode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteSuccess() {
        try {
            presenter.checkView();
            presenter.getView().onDeleteSuccess();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * The flag goes to the view's onCheck(boolean) overload; the no-argument onCheck at the end of
     * the class goes to onCheck() instead.
     */
    @Override
    public void onChecked(boolean isAllSelected) {
        try {
        presenter.checkView();
        presenter.getView().onCheck(isAllSelected);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckListSuccess(List<Song> songs) {
        try {
            presenter.checkView();
            presenter.getView().onCheckListSuccess(songs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the view's onChecklistFail, whose spelling differs from this method's name.
     */
    @Override
    public void onCheckListFail() {
        try {
            presenter.checkView();
            presenter.getView().onChecklistFail();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both positions pass through as given; nothing here checks that first is not greater than
     * last or that either is in range.
     */
    @Override
    public void onCaculetPos(int firstPosition, int lastPosition) {
        try {
            presenter.checkView();
            presenter.getView().onCaculetPos(firstPosition, lastPosition);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void startDocument() {
        try {
            presenter.checkView();
            presenter.getView().startDocument();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCheck() {
        try {
            presenter.checkView();
            presenter.getView().onCheck();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
