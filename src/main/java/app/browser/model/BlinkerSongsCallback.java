/*
 * Receives the BLinker reply requested by AlbumSongsLoader and rebuilds the album model's dataList
 * from it. Nothing happens if the model's listener is gone. Otherwise the existing list is cleared
 * in place, or created if absent, and each BLinkerSong in the reply is converted by SongFactory
 * and appended; other entries are skipped. The filled list goes to the listener as a
 * BlinkerSongView, or an error message is shown when hasData reports no data.
 */
package app.browser.model;

import app.browser.view.BlinkerSongView;
import app.browser.view.BrowserView;

import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.SongFactory;

import java.util.ArrayList;
import java.util.List;

class BlinkerSongsCallback implements IQuery.QueryCallback {
    final AlbumSongsLoader task;

    BlinkerSongsCallback(AlbumSongsLoader task) {
        this.task = task;
    }

    @Override
    public void onError() {
        BrowserView view = task.model.listener;
        if (view != null) {
            view.showMessage("blinker load error");
        }
    }

    @Override
    public void onFinish(List list) {
        AlbumBrowserModel model = task.model;
        if (model.listener == null) {
            return;
        }
        if (model.dataList != null) {
            model.dataList.clear();
        } else {
            model.dataList = new ArrayList<>();
        }
        for (Object o : list) {
            if (o instanceof BLinkerSong) {
                Song song = SongFactory.blinkerSongToSong((BLinkerSong) o);
                task.model.dataList.add(song);
            }
        }
        if (task.model.hasData()) {
            ((BlinkerSongView) task.model.listener).onBLinkerLoadSuccess(task.model.dataList);
        } else {
            task.model.listener.showMessage("blinker load error");
        }
    }

    @Override
    public void onLoading() {
        //not implementation
    }
}
