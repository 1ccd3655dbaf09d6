/*
 * Relays list events to the view held by TabFileBrowserPresenter, whose createListModel creates
 * these. Each override calls presenter.checkView() and then one method on presenter.getView(),
 * inside a try/catch that prints and swallows any Exception. So an error there never propagates to
 * whoever raised the event. Most events pass straight through with their arguments. Several go to
 * a view method with a different name: onStart becomes showLoading, onStop closeLoading,
 * showMessage onBLinkerLoadError, and reset showToast.
 */
package app.list.presenter;

import app.browser.view.FileBrowserView;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.LogUtil;

import java.io.File;
import java.util.List;

/**
 * Package-private, so only code in this package, here TabFileBrowserPresenter, can create it.
 */
class TabFileCallback implements FileBrowserView {

   /**
    * The presenter every relay reads its view from; set once in the constructor and never
    * reassigned.
    */
   final TabFileBrowserPresenter presenter;

    TabFileCallback(TabFileBrowserPresenter presenter) {
        this.presenter = presenter;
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

    @Override
    public void onBackFinish() {
        try {
            presenter.checkView();
            presenter.getView().onBackFinish();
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
     * Pairs with onStop below: starting work shows the view's loading indicator, and stopping
     * closes it.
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
    public void onSuccess(List<TabFileItem> tabFileItems) {
        try {
            presenter.checkView();
            presenter.getView().onSuccess(tabFileItems);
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

    @Override
    public void showMultiHideBtn(boolean isShow) {
        try {
            presenter.checkView();
            presenter.getView().showMultiHideBtn(isShow);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The flag goes to the view's onCheck(boolean) overload. The no-argument onCheck at the end of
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
    public void onCheckListSuccess(List<TabFileItem> songs) {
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

    @Override
    public void showAddM3uMsg(String msg) {
        try {
            presenter.checkView();
            presenter.getView().showAddM3uMsg(msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both positions pass through as given; nothing here checks their order or range.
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

    /**
     * This overload passes an item list with a position into it. The overload below passes song
     * ids with the clicked id and a click type. Neither checks nulls or bounds before handing them
     * on.
     */
    @Override
    public void onPlay(List<TabFileItem> tabFileItems , int position) {
        try {
            presenter.checkView();
            presenter.getView().onPlay(tabFileItems, position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPlay(Long[] ids, Long clickId, int clickType) {
        try {
            presenter.checkView();
            presenter.getView().onPlay(ids, clickId, clickType);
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
    public void onBLinkerLoadSuccess(List<TabFileItem> tabFileItems) {
        try {
            presenter.checkView();
            presenter.getView().onBLinkerLoadSuccess(tabFileItems);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The message text reaches the view through onBLinkerLoadError, not through a general message
     * method.
     */
    @Override
    public void showMessage(String msg) {
        try {
            presenter.checkView();
            presenter.getView().onBLinkerLoadError(msg);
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
    public void onPathChange(String currentPath) {
        try {
            presenter.checkView();
            presenter.getView().onPathChange(currentPath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onWifiTransfer(List<File> songFiles) {
        try {
            presenter.checkView();
            presenter.getView().onWifiTransfer(songFiles);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemRemove(TabFileItem item) {
        try {
            presenter.checkView();
            presenter.getView().onItemRemove(item);
            // This log line runs only after the view call returns normally. If checkView or
            // onItemRemove throws, the catch skips it. The tag is written out literally and
            // matches the presenter's LOG_TAG string.
            LogUtil.i("TabFileItemBrowserPrese", "onItemHide", "");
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

    /**
     * The model calls this when the opened folder has nothing to list.
     */
    @Override
    public void reset() {
        // The view gets a showToast call with no argument, so no text from here reaches it.
        try {
            presenter.checkView();
            presenter.getView().showToast();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onQuickSearch(int position) {
        try {
            presenter.checkView();
            presenter.getView().onQuickSearch(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Carries the list of deleted items, unlike onDeleteSuccess above, which passes nothing to the
     * view.
     */
    @Override
    public void onDeleteFileSuccess(List<TabFileItem> tabFileItems) {
        try {
            presenter.checkView();
            presenter.getView().onDeleteFileSuccess(tabFileItems);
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
