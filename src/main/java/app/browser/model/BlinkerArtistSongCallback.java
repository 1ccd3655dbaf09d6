/*
 * Receives the results of the remote artist-song query started by BlinkerArtistSongTask and writes
 * them into the task's model. onFinish refills dataList with the BLinkerSong entries converted by
 * SongFactory and skips any other objects. It then passes the list to
 * SongView.onBLinkerLoadSuccess, or shows an error message when hasData is false. Nothing is
 * written while the listener is null.
 */
package app.browser.model;

import app.browser.view.SongView;
import com.telrizo.blinker.enity.BLinkerSong;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.SongFactory;

import java.util.ArrayList;
import java.util.List;

class BlinkerArtistSongCallback implements IQuery.QueryCallback {
    final BlinkerArtistSongTask task;

    BlinkerArtistSongCallback(BlinkerArtistSongTask task) {
        this.task = task;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {
        if (task.model.listener != null) {
            ((SongView) task.model.listener).showMessage("blinker load error");
        }

    }

    @Override
    public void onFinish(List list) {
        if (task.model.listener == null)
            return;
        if (task.model.dataList != null) {
            // Cleared in place, so the existing list object is refilled rather than replaced.
            task.model.dataList.clear();
        } else task.model.dataList = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof BLinkerSong) {
                Song song = SongFactory.blinkerSongToSong((BLinkerSong) o);
                task.model.dataList.add(song);
            }
        }
        if (task.model.hasData())
            ((SongView) task.model.listener).onBLinkerLoadSuccess(task.model.dataList);
        else task.model.listener.showMessage("blinker load error");
    }
}
