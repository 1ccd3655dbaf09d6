/*
 * Generic presenter that forwards each browser action from a view to a model after confirming the
 * model still exists. K is the browsed key, V the listed item, L the list view receiving model
 * results, M the model and A the presenter view. The model is released and dropped on detach,
 * after which every delegating call throws.
 */
package app.browser.presenter;

import android.os.Handler;

import app.browser.model.BaseBrowserModel;
import app.browser.view.BrowserView;
import app.queue.QueueItem;

import com.telrizo.base.PresenterBase;
import com.telrizo.browsermodule.ui.BaseBrowserActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.util.LogUtil;

import java.util.List;

import lombok.SneakyThrows;

public abstract class BrowserPresenter<K, V, L extends BrowserView<V>
        , M extends BaseBrowserModel<K, V, L>
        , A extends BrowserPresenterView<K, V>> extends PresenterBase<A> {
    /**
     * createListModel and createModel run inside this constructor, before any subclass field
     * initializers. listModel must exist first because it is registered as the model's listener.
     */
    public BrowserPresenter() {
        this.listModel = createListModel();
        this.model = createModel();
        model.setListener(listModel);
    }

    static {
        LogUtil.addLogKey("BaseBrowserPresenter",true);
    }

    protected L listModel;
    protected M model;

    /**
     * 对model创建
     */
    public abstract L createListModel();

    public abstract M createModel();

    public void loadByKey(final K key, Handler playHandler) {
        checkModel();
        model.loadData(key, playHandler);
    }

    public void loadByKeyAlbum(final K key, final Album item, final Handler playHandler) {
        checkModel();
        model.loadAlbum(key, item, playHandler);
    }

    public void loadKey(K key) {
        checkModel();
        model.loadDataByKey(key);
    }

    public void loadSource(QueueItem queueItem) {
        checkModel();
        model.handleUpdate(queueItem);
    }

    public void loadDefault(Handler handler) {
        checkModel();
        model.addToPlayList(handler);
    }

    public void loadPosition(int position, final Handler playHandler) {
        checkModel();
        model.operate(position, playHandler);
    }

    public void loadSongAt(Song runnableSong, int position, Handler playHandler) {
        checkModel();
        model.locatePosition(runnableSong, position, playHandler);
    }

    /**
     * Despite its name, this passes the recycler flag and source position to model.removeAt.
     */
    public void loadFlagAt(boolean isFromRecycler, int fromPosition, Handler playHandler) {
        checkModel();
        model.removeAt(isFromRecycler, fromPosition, playHandler);
    }

    public <C extends BaseBrowserActivity> void loadList(final List<V> removeTarget, C activity, Handler playHandler, boolean fromRecycler) {
        checkModel();
        model.deleteItems(removeTarget, activity, playHandler, fromRecycler);
    }

    /**
     * Delegates to model.reload with the key.
     */
    public void removeKey(K key) {
        checkModel();
        model.reload(key);
    }

    public void loadAll(Handler playHandler) {
        checkModel();
        model.loadMore(playHandler);
    }

    public void loadWithFlag(boolean flag, final Handler playHandler) {
        checkModel();
        model.checkAll(flag, playHandler);
    }

    public void loadAlbum(Album item, Handler playHandler) {
        checkModel();
        model.playAllByAlbum(item, playHandler);
    }

    /**
     * Delegates to model.deleteAll.
     */
    public void refreshAll(Handler handler) {
        checkModel();
        model.deleteAll(handler);
    }

    /**
     * Any exception from checkModel or release is printed rather than thrown, and listModel is
     * cleared either way. model is nulled only if release returned normally.
     */
    @Override
    public void onViewDetach() {
        try {
            checkModel();
            model.release();
            model = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        listModel = null;
    }

    @SneakyThrows
    public void checkModel() {
        if (model == null) {
            throw new Exception("BaseBrowserPresenter->checkModel model is null!");
        }
    }

    @SneakyThrows
    public void checkView() {
        if (getView() == null) {
            throw new Exception("BasePresenter- > checkView getView is null !");
        }
    }
}
