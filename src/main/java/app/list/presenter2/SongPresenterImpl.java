/*
 * Presenter for a song list. It supplies a SongModel and a SongCallbackImpl bound to itself
 * through overridden factory methods, and turns item clicks into scroll requests on the model.
 * Start and detach do nothing.
 */
package app.list.presenter2;

import android.os.Handler;

import app.list.callback.SongListCallback;
import app.blinker.model.SongModel;
import app.list.view.SongListView;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;

public class SongPresenterImpl extends BasePresenter<SongModel, Song,
        SongListView, SongListCallback> {
    static {
        LogUtil.addLogKey("SongPresenterImpl", true);
    }

    @Override
    public void start(SongListView view) {
    }

    @Override
    public void onViewDetach() {
    }

    public void onItemClick(int index, Handler handler){
        // A click that arrives before the model is ready is dropped, not queued.
        if (isModelReady()) {
            model.scheduleScrollTo(index, handler);
        }
    }

    @Override
    protected SongListCallback createCallback() {
        return new SongCallbackImpl(this);
    }

    @Override
    protected SongModel createModel() {
        return new SongModel();
    }

}
