/*
 * Binds the album tab to AlbumModel and AlbumCallbackImpl through BasePresenter. Its static block
 * turns on logging under the class's simple name.
 */
package app.list.presenter2;

import com.telrizo.music.entity.Album;
import com.telrizo.music.util.LogUtil;

import app.blinker.model.AlbumModel;
import app.list.callback.AlbumListCallback;
import app.list.view.AlbumListView;

public class AlbumPresenterImpl extends BasePresenter<AlbumModel, Album, AlbumListView, AlbumListCallback> {
    static {
        LogUtil.addLogKey(AlbumPresenterImpl.class.getSimpleName(), true);
    }

    /**
     * Empty, so detaching neither releases nor clears the model as BasePresenter would.
     */
    @Override
    public void onViewDetach() {
    }

    @Override
    protected AlbumListCallback createCallback() {
        return new AlbumCallbackImpl(this);
    }

    @Override
    protected AlbumModel createModel() {
        return new AlbumModel();
    }

    @Override
    public void start(AlbumListView view) {

    }
}
