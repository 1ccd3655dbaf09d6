/*
 * Binds the artist tab to ArtistModel and ArtistCallbackImpl through BasePresenter. Its static
 * block enables logging under the class's simple name when the class loads.
 */
package app.list.presenter2;

import com.telrizo.music.entity.Artist;
import com.telrizo.music.util.LogUtil;

import app.blinker.model.ArtistModel;
import app.list.callback.ArtistListCallback;
import app.list.view.ArtistListView;

public class ArtistPresenterImpl extends BasePresenter<ArtistModel, Artist, ArtistListView, ArtistListCallback> {
    static {
        LogUtil.addLogKey(ArtistPresenterImpl.class.getSimpleName(), true);
    }

    /**
     * Empty override, so detaching does not release or null the model.
     */
    @Override
    public void onViewDetach() {
    }

    @Override
    protected ArtistListCallback createCallback() {
        return new ArtistCallbackImpl(this);
    }

    @Override
    protected ArtistModel createModel(){
        return new ArtistModel();
    }

    @Override
    public void start(ArtistListView view) {

    }
}
