/*
 * Generic base for the list presenters: it owns a model, wires the subclass's callback into it,
 * and turns view actions into model calls. The constructor creates the model first and then
 * registers the callback, so every model has its callback from construction on. Every action
 * method checks that the model is still set and does nothing otherwise. onViewDetach releases the
 * model and sets it to null; after that, getSongPosition gives -1 and all other actions do
 * nothing.
 */
package app.list.presenter2;

import android.content.Context;
import android.os.Handler;

import com.telrizo.music.db.bean.Song;

import app.blinker.model.BaseTabModel;
import app.list.callback.ListCallback;
import app.list.view.BaseListPresenter;
import app.list.view.ListView2;
import app.queue.QueueItem;

import java.util.List;

public abstract class BasePresenter<M extends BaseTabModel, T, V extends ListView2<T>, L extends ListCallback<T>>
extends BaseListPresenter<V> {
    /**
     * Public and set to null by onViewDetach, so code reading it directly must check for null as
     * isModelReady does.
     */
    public M model;
    private boolean attached = false;

    /**
     * Calls the abstract factories from the constructor. Subclass implementations therefore run
     * before the subclass's own field initializers and must not depend on instance fields.
     */
    public BasePresenter() {
        this.model = this.createModel();
        this.model.setCallback(createCallback());
    }

    protected abstract L createCallback();

    protected abstract M createModel();

    @Override
    public void onViewDetach() {
        if (this.model != null) {
            this.model.release();
            this.model = null;
        }
    }

    public boolean isModelReady() {
        return this.model != null;
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void loadData(int id, boolean isRefresh, String category) {
        if (isModelReady()) {
            this.model.loadData(id, isRefresh, category);
        }
    }

    public void exitEditMode(Handler handler) {
        if (isModelReady()) {
            this.model.reload(handler);
        }
    }

    /**
     * Makes the same model call as exitEditMode.
     */
    public void cancelEditMode(Handler handler) {
        if (isModelReady()) {
            this.model.reload(handler);
        }
    }

    /**
     * Leaves the model set; its only effect is the model's onDataChanged call.
     */
    public void release() {
        if (isModelReady()) {
            this.model.onDataChanged();
        }
    }

    public void cancelLoad() {
        if (isModelReady()) {
            this.model.showLoading();
        }
    }

    public void locateQuickSearch(String message) {
        if (isModelReady()) {
            this.model.showMessage(message);
        }
    }

    public void playItem(T item, Handler handler) {
        if (isModelReady()) {
            this.model.playItem(item, handler);
        }
    }

    public void playAll(Handler handler) {
        if (isModelReady()) {
            this.model.playFirst(handler);
        }
    }

    /**
     * Example: after onViewDetach the model is null and any song gives -1; otherwise the model's
     * indexOf decides the result.
     */
    public int getSongPosition(Song song) {
        return isModelReady() ? model.indexOf(song) : -1;
    }

    public void addCheckedToPlayList(Handler handler) {
        if (isModelReady()) {
            this.model.refreshChecked(handler);
        }
    }

    public void onItemChecked(boolean checked, int position) {
        if (isModelReady()) {
            this.model.checkItem(checked, position);
        }
    }

    public void checkAll(boolean checked, Handler handler) {
        if (isModelReady()) this.model.checkAll(checked, handler);
    }

    public void playChecked(Handler handler) {
        if (isModelReady()) {
            this.model.selectAll(handler);
        }
    }

    public void transferChecked(Handler handler) {
        if (isModelReady()) {
            this.model.clearChecked(handler);
        }
    }

    public void onFunctionKeyEvent(QueueItem queueItem) {
        if (isModelReady()) this.model.setQueueItem(queueItem);
    }

    /**
     * Exceptions from the model propagate to the caller; with no model the call silently returns.
     */
    public void querySongs(List<T> items, Handler handler) throws Exception {
        if (isModelReady()) this.model.querySongs(items, handler);
    }

    public void deleteSongs(List<Song> checkedSongList, final Context context,
                            Handler handler, boolean deleteFile) throws Exception {
        if (isModelReady())
            this.model.deleteSongs(checkedSongList, context, handler, deleteFile);
    }

    public void deleteChecked(Handler handler) {
        if (isModelReady()) this.model.deleteBottom(handler);
    }
}
