/*
 * Binds the file tab to FileItemModel and FileItemCallbackImpl through BasePresenter. It also
 * enables logging under the class's simple name when the class loads.
 */
package app.list.presenter2;

import app.blinker.model.FileItemModel;

import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.LogUtil;

import app.list.callback.TabFileListCallback;
import app.list.view.TabFileListView;

public class FileItemPresenterImpl extends BasePresenter<app.blinker.model.FileItemModel, TabFileItem, TabFileListView, TabFileListCallback> {
    static {
        LogUtil.addLogKey(FileItemPresenterImpl.class.getSimpleName(), true);
    }

    /**
     * Empty override, so detaching does not release or null the model.
     */
    @Override
    public void onViewDetach() {
    }

    @Override
    protected TabFileListCallback createCallback() {
        return new FileItemCallbackImpl(this);
    }

    @Override
    protected FileItemModel createModel() {
        return new FileItemModel();
    }

    @Override
    public void start(TabFileListView view) {

    }
}
