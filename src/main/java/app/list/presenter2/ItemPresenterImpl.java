package app.list.presenter2;

import app.blinker.model.PlaceholderTabModel;

import com.telrizo.music.entity.PathItem;
import com.telrizo.music.util.LogUtil;

import app.list.callback.DataListCallback;
import app.list.view.DataListView;

/**
 * There is no onViewDetach override, so the base version releases and clears the model.
 */
public class ItemPresenterImpl extends BasePresenter<PlaceholderTabModel, PathItem, DataListView, DataListCallback> {
    static {
        // Registers "j", the key that ItemCallbackImpl logs under via TAG.
        LogUtil.addLogKey("j", true);
    }
    final static String TAG = "j";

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
