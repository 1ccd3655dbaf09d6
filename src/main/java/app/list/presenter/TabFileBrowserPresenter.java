/*
 * Presenter for the tab file browser. Each public action calls checkModel() and then hands its
 * arguments to exactly one TabFileBrowserModel method. createListModel returns a TabFileCallback
 * that carries list events back to the view. The action names differ from the model calls they
 * make, so follow the call rather than the name when changing behaviour.
 */
package app.list.presenter;

import android.os.Handler;

import app.browser.presenter.BrowserPresenter;
import app.browser.presenter.FileBrowserView;
import app.browser.model.TabFileBrowserModel;

import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.LogUtil;

public class TabFileBrowserPresenter extends BrowserPresenter<String, TabFileItem, app.browser.view.FileBrowserView, TabFileBrowserModel, FileBrowserView> {

    private static final String LOG_TAG = "TabFileItemBrowserPrese";

    static {
        // Registers this class's log tag with LogUtil, flag true, once when the class is loaded.
        LogUtil.addLogKey(LOG_TAG,true);
    }

    @Override
    public void start(FileBrowserView view) {
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
    }

    /**
     * The position goes to model.switchType together with the handler, with no range check here.
     */
    public void loadPage(Handler handler, int position){
        checkModel();
        model.switchType(handler,position);
    }

    public void loadPageAt(int item, Handler handler){
        checkModel();
        model.playItemAt(item,handler);
    }

    @Override
    public app.browser.view.FileBrowserView createListModel() {
        return new TabFileCallback(this);
    }
    
    @Override
    public TabFileBrowserModel createModel() {
        return new TabFileBrowserModel();
    }

    /**
     * The item and handler go to model.clickPlay.
     */
    public void deleteItem(TabFileItem item, Handler handler) {
        checkModel();
        model.clickPlay(item,handler);
    }

    public void reloadData(Handler handler) {
        checkModel();
        model.scheduleRefresh(handler);
    }

    public void changePath(String entry) {
        checkModel();
        model.jumpToLetter(entry);
    }

    public void openPath(String data, Handler handler) {
        checkModel();
        model.addM3uToPlaylist(data,handler);
    }
}
