/*
 * Presenter that drives a PlayListPresenter model and routes the model's callbacks back to its
 * view through a forwarder. Its public methods load playlists, create one, or add one or several
 * songs, each passing a Handler to the model and doing nothing if the model is absent. Going by
 * the code, showResult creates a playlist and both showPlayListSongs overloads add songs.
 */
package app.playlist.presenter2;

import android.os.Handler;

import app.playlist.callback.AddToPlayListView;
import app.playlist.manage.PlayListManagePresenter;
import app.playlist.manage.PlayListManageView;
import app.playlist.presenter.PlayListPresenter;

import com.telrizo.music.db.bean.Song;

import java.util.ArrayList;

public class PlaylistListPresenter extends PlayListManagePresenter {
    /**
     * Declared before the model because the model's initializer passes it in; field initializers
     * run in order, so reversing them would hand the model null.
     */
    private AddToPlayListView callback = new PlaylistListCallbackForwarder(this);
    private PlayListPresenter model = new PlayListPresenter(this.callback);

    final boolean isViewAttached() {
        return getView() != null;
    }

    private boolean isModelReady() {
        return this.model != null;
    }

    public void loadPlayLists(Handler handler) {
        if (isModelReady()) {
            this.model.loadPlayLists(handler);
        }
    }

    public void showResult(String newPlaylistName, Handler handler) {
        if (isModelReady()) {
            this.model.createPlayList(newPlaylistName, handler);
        }
    }

    public void showPlayListSongs(int playListId, Song song, Handler handler) {
        if (isModelReady()) {
            this.model.addSongToPlayList(playListId, song, handler);
        }
    }

    public void showPlayListSongs(int playListId, ArrayList<Song> songs, Handler handler) {
        if (isModelReady()) {
            this.model.addSongsToPlayList(playListId, songs, handler);
        }
    }

    @Override
    public void onViewDetach() {
    }

    @Override
    public void start(PlayListManageView playListManageView) {
    }
}
