/*
 * Binds the path-item tab to PlaceholderTabModel and ItemCallbackImpl. Unlike the other list
 * presenters here, it keeps BasePresenter's onViewDetach, so detaching releases and clears its
 * model.
 */
package app.list.presenter2;

import app.blinker.model.PlaceholderTabModel;

import com.telrizo.music.entity.PathItem;
import com.telrizo.music.util.LogUtil;

import app.list.callback.DataListCallback;
import app.list.view.DataListView;

public class ItemPresenterImpl extends BasePresenter<PlaceholderTabModel, PathItem, DataListView, DataListCallback> {
    static {
        // Registers TAG, the key that ItemCallbackImpl logs under.
        LogUtil.addLogKey("ItemPresenterImpl", true);
    }
    /**
     * Log tag shared with ItemCallbackImpl; keep it equal to the key registered above.
     */
    final static String TAG = "ItemPresenterImpl";

    @Override
    protected DataListCallback createCallback() {
        return new ItemCallbackImpl(this);
    }

    @Override
    protected PlaceholderTabModel createModel() {
        return new PlaceholderTabModel();
    }

    @Override
    public void start(DataListView view) {

    }
}
