/*
 * Receives the BLinker song query result for a SongLoadTask, rebuilds that task's model items from
 * it, and reports success or a tip to the model's view.
 */
package app.blinker.model;

import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.SongFactory;
import app.list.callback.SongListCallback;

import java.util.List;

class SongQueryCallback implements IQuery.QueryCallback {

    final SongLoadTask loader;

    SongQueryCallback(SongLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onFinish(List list) {
        // Items are cleared before the null check, so a null result leaves the model empty.
        if (loader.model.items != null) {
            loader.model.items.clear();
        }
        if (list == null) {
            SongListCallback view = (SongListCallback) loader.model.view;
            if (view != null) {
                view.showTip("list null");
            }
            return;
        }
        // Each BLinkerSong is converted and appended, and a null conversion is skipped. Any other
        // entry, including null, ends the load with a tip when a view is attached, leaving items
        // partly filled. With no view, that entry is simply skipped.
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object != null && object instanceof BLinkerSong) {
                Song song = SongFactory.blinkerSongToSong((BLinkerSong) object);
                if (song != null) {
                    loader.model.items.add(song);
                }
            } else if (loader.model.hasView()) {
                SongListCallback view = (SongListCallback) loader.model.view;
                view.showTip("...");
                return;
            }
        }
        SongListCallback view = (SongListCallback) loader.model.view;
        if (view != null) {
            // Hands over the model's own items list, not a copy.
            view.onBLinkerLoadSuccess(loader.model.items);
        }
    }

    @Override
    public void onError() {
        if (loader.model.hasView()) {
            SongListCallback view = (SongListCallback) loader.model.view;
            view.showTip("...");
        }
    }
}
