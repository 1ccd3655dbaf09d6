/*
 * Receives BLinker query results for StyleSongLoader and rebuilds the parent model's dataList from
 * them. Each BLinkerSong is converted through SongFactory and any other entry is skipped. A
 * non-empty result is handed to the StyleSongView's onBLinkerLoadSuccess; an empty result or a
 * query error shows a message instead.
 */
package app.browser.model;

import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.SongFactory;

import app.browser.view.BrowserView;
import app.browser.view.StyleSongView;

import java.util.ArrayList;
import java.util.List;

class BLinkerQueryCallback2 implements IQuery.QueryCallback {
    final StyleSongLoader parent;

    BLinkerQueryCallback2(StyleSongLoader parent) {
        this.parent = parent;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onFinish(List list) {
        // With no listener the result is dropped and dataList is left untouched.
        if (parent.model.listener == null) {
            return;
        }
        if (parent.model.dataList != null) {
            // An existing list is cleared and reused, not replaced, so the previous contents are
            // gone before the new songs are added.
            parent.model.dataList.clear();
        } else {
            parent.model.dataList = new ArrayList<>();
        }
        for (Object o : list) {
            if (o instanceof BLinkerSong) {
                Song s = SongFactory.blinkerSongToSong((BLinkerSong) o);
                parent.model.dataList.add(s);
            }
        }
        if (parent.model.hasData()) {
            ((StyleSongView) parent.model.listener).onBLinkerLoadSuccess(parent.model.dataList);
        } else {
            parent.model.listener.showMessage("blinker load error");
        }
    }

    @Override
    public void onError() {
        // The listener is read once into a local, so the null check and the call act on the same
        // view.
        BrowserView view = parent.model.listener;
        if (view != null) {
            ((StyleSongView) view).showMessage("blinker load error");
        }
    }
}
